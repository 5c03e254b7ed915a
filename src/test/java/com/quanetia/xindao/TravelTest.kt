/*
 * Tests story sections end to end: a section notice in the message centre leading to stories and a
 * comment, writing a story in a section from its editor or from a link, and a link opening the
 * section list. storyIn writes a story as one user and then logs in another to read it. Results
 * are checked on screen and by querying StoryApi.
 */
package com.quanetia.xindao

import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.api2.StoryApi
import com.quanetia.stub.backend.MessageEndpoints
import com.quanetia.xindao.entity.topic.TopicBean
import com.quanetia.xindao.entity.travel.TravelBody
import com.quanetia.xindao.entity.travel.TravelGraphBean
import com.quanetia.xindao.route.page.DetailNavigator
import com.quanetia.xindao.route.util.getAppKodein
import com.quanetia.xindao.route.path.TravelRoute
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.kodein.di.direct
import org.kodein.di.instance
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class TravelTest {

    @get:Rule
    val backend = Backend()

    /**
     * Fetched from the container on each use rather than held, so every call goes through the
     * current container.
     */
    private val stories get() = getAppKodein().direct.instance<StoryApi>()

    /** The user of [writer] writes a story of [page] in section [section], then the user of [reader] logs in; returns [page]. */
    private fun storyIn(section: String, page: String, writer: String, reader: String): String {
        // The writer is set up here, and the addTravel below is made as that user.
        backend.user(writer, "旅人")
        runBlocking { stories.addTravel(TravelBody(emptyList(), listOf(TravelGraphBean(content = page)), section, null, null)) }
        backend.login(reader)
        return page
    }

    @Test
    fun aSectionsNoticeLeadsToItsStoriesWhereAReaderComments() {
        // another user has written a story in the section "远方的旅途"
        val page = storyIn("2", "那天的火车穿过了一整片油菜花田。", "13900050001", "13900050002")
        // Sends the reader a notice through MessageEndpoints; the JSON payload carries section id
        // 2, the section the notice leads to.
        MessageEndpoints.notify(backend.server, "13900050002", 4, 66, "远方的旅途有新故事了", """{"id":"2"}""")

        val centre = started { DetailNavigator.openMessage(null) }
        // tab_group switches the centre to the list where this notice shows.
        centre.findViewById<View>(R.id.tab_group).tap()
        val notices = centre.findViewById<FrameLayout>(R.id.fl_messages).getChildAt(0) as RecyclerView
        await { notices.childCount == 1 }
        val topic = started { notices.getChildAt(0).tap() }
        val storyList = topic.findViewById<RecyclerView>(R.id.rv_content)
        await { storyList.childCount == 1 && topic.findViewById<TextView>(R.id.tv_topic_name).text == "远方的旅途" }
        assertEquals(page, storyList.getChildAt(0).findViewById<TextView>(R.id.tv_story_content).text.toString())

        storyList.getChildAt(0).tap()
        // An empty block: the tap above already opened the detail, and started returns it.
        val detail = started { }
        await { detail.findViewById<TextView>(R.id.tv_graph_content)?.text == page }
        detail.findViewById<View>(R.id.tv_comment).tap()
        // The comment input is a dialog, taken as the latest one shown.
        val reply = ShadowDialog.getLatestDialog()
        reply.findViewById<EditText>(R.id.et_text).setText("我也坐过那趟车")
        reply.findViewById<View>(R.id.tv_send).tap()
        await { detail.findViewById<TextView>(R.id.tv_comment_amount).text == "1" }
        // The single story in section 2 supplies the id used to read back its comment from the
        // server.
        val storyId = runBlocking { stories.topicTravels("2", 1, null, null) }.data!!.list!!.single().storyId!!
        assertEquals("我也坐过那趟车", runBlocking { stories.getCommentList(storyId, 1, 1) }.data!!.list!!.single().textContent)
    }

    @Test
    fun aStoryWrittenInASectionIsPublishedThereAndAShortPageIsRefused() {
        backend.login("13900050011")
        val editor = started { TravelRoute.openEditorWithTopic(null, TopicBean(id = 2, name = "远方的旅途")) }
        await { editor.findViewById<EditText>(R.id.et_text) != null }
        val page = editor.findViewById<EditText>(R.id.et_text)
        page.setText("太短了")
        // The short page is refused with a toast and the editor stays on it.
        editor.findViewById<View>(R.id.fl_next).tap()
        assertEquals("这段内容太少啦", lastToast())
        // a story needs more than 100 characters in all (checkContent)
        val story = "海边的小站只停一分钟，我下了车。".repeat(7)
        // Seven copies of a 16-character line make 112 characters, past the limit named above.
        page.setText(story)
        editor.findViewById<View>(R.id.fl_next).tap()
        // tv_publish appears only once the page has passed the check.
        await { editor.findViewById<View>(R.id.tv_publish).visibility == View.VISIBLE }
        editor.findViewById<View>(R.id.tv_publish).tap()
        await { editor.isFinishing }
        // The story comes back as the only one in section 2, with its text unchanged.
        assertEquals(story, runBlocking { stories.topicTravels("2", 1, null, null) }.data!!.list!!.single().content)
    }

    @Test
    fun aLinkOpensTheSectionsWhereASectionLeadsToItsStories() {
        val page = storyIn("1", "夏天的晚风吹过操场，我们坐在看台上数星星。", "13900630011", "13900630012")
        open("/home/app_home")
        // The link opens the section list, and two sections are expected.
        val sections = openedByPush("xindao://jumpPage/travel/sections").findViewById<RecyclerView>(R.id.rv_sections)
        await { sections.childCount == 2 }
        // The first row must be the section storyIn wrote to, since its list holds exactly one
        // story.
        val topic = started { sections.getChildAt(0).tap() }
        val storyList = topic.findViewById<RecyclerView>(R.id.rv_content)
        await { storyList.childCount == 1 }
        storyList.getChildAt(0).tap()
        val detail = started { }
        await { detail.findViewById<TextView>(R.id.tv_graph_content)?.text == page }
    }

    @Test
    fun aLinkedEditorPublishesTheStoryInTheLinksSection() {
        backend.login("13900630021")
        open("/home/app_home")
        // extras_arg carries the section as URI-encoded JSON with id 1, so the editor opens
        // already tied to it.
        val editor = openedByPush("xindao://jumpPage/travel/editor?extras_arg=" + android.net.Uri.encode("""{"id":1,"name":"那年夏天"}"""))
        await { editor.findViewById<EditText>(R.id.et_text) != null }
        // Five copies of a 21-character line make 105 characters, enough to pass the length check.
        val story = "操场边的老槐树又开花了，我们在树下等放学。".repeat(5)
        editor.findViewById<EditText>(R.id.et_text).setText(story)
        editor.findViewById<View>(R.id.fl_next).tap()
        await { editor.findViewById<View>(R.id.tv_publish).visibility == View.VISIBLE }
        editor.findViewById<View>(R.id.tv_publish).tap()
        await { editor.isFinishing }
        // The story lands in section 1, the link's section, as its only story.
        assertEquals(story, runBlocking { stories.topicTravels("1", 1, null, null) }.data!!.list!!.single().content)
    }
}
