/*
 * Sends IM messages from the stub server's admin endpoint to an account on the IM home and checks
 * the tip popup they raise. tip() reads Robolectric's latest popup window and keeps it only while
 * it is showing. text() reads the popup's guide tip label from the general module's resources. A
 * sail event with another action must raise no tip, while an invite action must. A story
 * recommendation shows its title, and its popup opens the story.
 */
package com.quanetia.xindao

import android.widget.PopupWindow
import android.widget.TextView
import app.api2.StoryApi
import com.quanetia.stub.backend.ImEndpoints
import com.quanetia.xindao.entity.travel.TravelBody
import com.quanetia.xindao.entity.travel.TravelGraphBean
import com.quanetia.xindao.route.util.getAppKodein
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.kodein.di.direct
import org.kodein.di.instance
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** What the home's IM filter makes of sail invites and story recommendations the server sends. */
@RunWith(RobolectricTestRunner::class)
class HomeImFilterTest {

    @get:Rule
    val backend = Backend()


    /** The tip showing over the home, if any. */
    private fun tip(): PopupWindow? = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow?.takeIf { it.isShowing }

    /**
     * Uses the general module's R, since the tip label is looked up there. Returns null if the
     * popup has no such label.
     */
    private fun PopupWindow.text() = contentView.findViewById<TextView>(com.quanetia.xindao.general.R.id.tv_guide_tip)?.text?.toString()

    @Test
    fun aVoyageInviteShowsItsTipOverTheVoyageTab() {
        backend.imHome("13900260001")
        // another sail event is no invite
        ImEndpoints.adminSend(backend.server, "13900260001", mapOf("sailEventBody" to mapOf("action" to 3, "sailingId" to "s1")))
        // Settling first means the non-invite message has been handled before tip() is checked, so
        // the null result is meaningful.
        backend.settle()
        assertNull(tip())
        ImEndpoints.adminSend(backend.server, "13900260001", mapOf("sailEventBody" to mapOf("action" to 1, "sailingId" to "s1")))
        await { tip()?.text() == "有人邀请你一起起航" }
    }

    @Test
    fun aRecommendedStoryShowsItsTitleAndOpensTheStory() {
        backend.user("13900260002", "旅人")
        val stories = getAppKodein().direct.instance<StoryApi>()
        runBlocking { stories.addTravel(TravelBody(emptyList(), listOf(TravelGraphBean(content = "海边的灯塔亮了一整夜。")), "2", null, null)) }
        // single throws unless exactly one story is listed under topic 2, the story just added.
        val storyId = runBlocking { stories.topicTravels("2", 1, null, null) }.data!!.list!!.single().storyId!!
        backend.imHome("13900260003")
        ImEndpoints.adminSend(backend.server, "13900260003", mapOf("storyRecommendBody" to mapOf("storyId" to storyId, "title" to "灯塔")))
        await { tip()?.text() == "灯塔" }
        // Clicking the popup's content view must start the story activity, which is returned as
        // story.
        val story = started { tip()!!.contentView.performClick() }
        await { story.findViewById<TextView>(R.id.tv_graph_content)?.text == "海边的灯塔亮了一整夜。" }
    }
}
