/*
 * Exercises topic islands end to end: the resonance and own island lists, an island's detail and
 * its newest-posts paging, an island group chat, and the blackboard editor's picture upload. The
 * chat runs on the IM SDK, with server-side events pushed through ImBus. The chat tests share
 * postAndItsIslandGroups, which publishes a post, opens it, goes to the island it names and
 * switches to the groups tab. There, a first tap on a group only brings about the IM sign-in, and
 * a second tap opens the chat.
 */
package com.quanetia.xindao

import android.view.Gravity
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import app.api2.GroupIslandApi
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.luck.picture.lib.entity.LocalMedia
import com.quanetia.xindao.groupware.EditBlackboardVM
import com.quanetia.xindao.tpisland.detail.ContentZoneVM
import com.quanetia.xindao.route.router.base.DialogFragmentProvider
import com.quanetia.xindao.entity.island.PostPublishBody
import com.quanetia.xindao.route.path.PostRoutes
import com.quanetia.xindao.route.util.getAppKodein
import kotlinx.coroutines.runBlocking
import org.kodein.di.direct
import org.kodein.di.instance
import com.quanetia.xindao.entity.island.IslandChatGroupBean
import com.tencent.imsdk.v2.ImBus
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMMessage
import com.tencent.imsdk.v2.V2TIMValueCallback
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.io.File

@RunWith(RobolectricTestRunner::class)
class TopicIslandTest {

    @get:Rule
    val backend = Backend()

    /**
     * Counts the adapter's data, not laid-out rows, so rows not yet bound are included; the waits
     * also require a view holder before one is read.
     */
    private val RecyclerView.islands get() = (adapter as BaseQuickAdapter<*, *>).data.size

    /**
     * !! throws if the row at position is not laid out, hence the waits on
     * findViewHolderForAdapterPosition before each call.
     */
    private fun RecyclerView.name(position: Int) = findViewHolderForAdapterPosition(position)!!.itemView.findViewById<TextView>(R.id.tv_name).text.toString()

    @Test
    fun anIslandSettledOnAmongTheResonanceIslandsShowsAmongMine() {
        backend.login("13900020001")
        // extras_style 2 opens the resonance list here and 1 opens the user's own below; the title
        // check confirms which one loaded.
        val resonance = open("/topic_island/islands") { withInt("extras_style", 2) }
        val list = resonance.findViewById<RecyclerView>(R.id.rv_list)
        await { list.islands == 3 && list.findViewHolderForAdapterPosition(2) != null }
        assertEquals("共鸣群岛", resonance.findViewById<TextView>(R.id.tv_title).text.toString())
        assertEquals("星河岛", list.name(1))
        // Settles on the second island; the toast shows the server accepted it.
        list.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<TextView>(R.id.tv_settle).tap()
        await { "已驻扎" in toasts() }

        // The same route opened again with style 1 lists the user's own islands, which must now
        // hold just the settled one.
        val mine = open("/topic_island/islands") { withInt("extras_style", 1) }
        val myList = mine.findViewById<RecyclerView>(R.id.rv_list)
        await { myList.islands == 1 && myList.findViewHolderForAdapterPosition(0) != null }
        assertEquals("星河岛", myList.name(0))
    }

    @Test
    fun aTappedIslandShowsItsDetail() {
        backend.login("13900020002")
        val resonance = open("/topic_island/islands") { withInt("extras_style", 2) }
        val list = resonance.findViewById<RecyclerView>(R.id.rv_list)
        await { list.islands == 3 && list.findViewHolderForAdapterPosition(1) != null }

        val detail = started { list.findViewHolderForAdapterPosition(1)!!.itemView.tap() }
        await { detail.findViewById<TextView>(R.id.tv_title).text.toString() == "星河岛" }
        assertEquals("一起看星星", detail.findViewById<TextView>(R.id.tv_desc).text.toString())
    }

    @Test
    fun aMessageSentInAnIslandsGroupChatShowsInIt() {
        backend.login("13900020003")
        val (_, groups) = postAndItsIslandGroups()

        // joined, but the IM is not signed in yet: the app says so and signs in; the next tap enters
        groups.findViewHolderForAdapterPosition(0)!!.itemView.tap()
        await { "当前网络状况不佳，请刷新重试" in toasts() }
        // The unchecked cast relies on the groups adapter holding IslandChatGroupBean; after the
        // first tap, the first group's status reads 2.
        assertEquals(2, (groups.adapter as BaseQuickAdapter<IslandChatGroupBean, *>).data[0].status)
        await { V2TIMManager.getInstance().loginStatus == V2TIMManager.V2TIM_STATUS_LOGINED }
        // Only once the IM reports logged in does the second tap open the chat screen.
        val chat = started { groups.findViewHolderForAdapterPosition(0)!!.itemView.tap() }
        await { chat.findViewById<TextView>(R.id.hs_title).text.toString() == "星河岛交流群" }
        chat.findViewById<EditText>(R.id.chat_message_input).setText("晚上好")
        chat.findViewById<View>(R.id.send_btn).tap()
        await { "晚上好" in chat.findViewById<View>(R.id.chat_message_layout).texts() }
    }

    @Test
    fun anIslandsNewestPostsPageOnPastTheFirstTen() {
        backend.login("13900020006")
        // Eleven posts on island 102 make the newest list exceed its first page.
        runBlocking { for (i in 1..11) getAppKodein().direct.instance<GroupIslandApi>().publishPost(PostPublishBody("102", content = "帖子$i")) }
        val detail = open("/topic_island/detail") { withString("extras_arg", "102") }
        // the newest tab's list: ten posts and the recommended island; its load-more runs reload, as scrolling to its end does
        val vm = ViewModelProvider(detail)[ContentZoneVM::class.java]
        // The first load settles at 11 entries; the next wait only needs the size to change, so it
        // passes once reload's result lands.
        await { vm.list.value?.size == 11 }
        vm.reload()
        await { vm.list.value?.size != 11 }
        // mapNotNull drops entries without content, such as the island entry, leaving all eleven
        // posts newest first: 帖子11 down to 帖子1.
        assertEquals((11 downTo 1).map { "帖子$it" }, vm.list.value?.mapNotNull { it.content })
    }

    @Test
    fun anotherMembersMessageInTheOpenGroupChatShowsAsTheirs() {
        backend.login("13900020007")
        val (_, groups) = postAndItsIslandGroups()
        // As in the previous test, this first tap leads to the IM sign-in that the next line waits
        // for.
        groups.findViewHolderForAdapterPosition(0)!!.itemView.tap()
        await { V2TIMManager.getInstance().loginStatus == V2TIMManager.V2TIM_STATUS_LOGINED }
        val chat = started { groups.findViewHolderForAdapterPosition(0)!!.itemView.tap() }
        await { chat.findViewById<TextView>(R.id.hs_title).text.toString() == "星河岛交流群" }
        // !! fails if the joined group's bean carries no groupId.
        val groupId = (groups.adapter as BaseQuickAdapter<IslandChatGroupBean, *>).data[0].groupId!!
        // ImBus delivers a group message as if from the server under another sender; the content
        // field of its custom JSON is the text the chat must show.
        ImBus.serverSendGroup("administrator", groupId, """{"xindaoCustom":{"content":"欢迎来到星河岛"}}""".toByteArray())
        val messages = chat.findViewById<View>(R.id.chat_message_layout)
        await { messages.withText("欢迎来到星河岛") != null }
        // own messages sit on the right, others' on the left
        var row = messages.withText("欢迎来到星河岛")!!
        // Climbs the ancestors of the text view until the one with id msg_row_layout.
        while (row.id != R.id.msg_row_layout) row = row.parent as View
        // Masking with RELATIVE_HORIZONTAL_GRAVITY_MASK keeps only the horizontal part, so a row
        // gravity such as START or CENTER_VERTICAL still compares equal to START.
        assertEquals(Gravity.START, (row as LinearLayout).gravity and Gravity.RELATIVE_HORIZONTAL_GRAVITY_MASK)
    }

    @Test
    fun aGroupDismissedWhileItsChatIsOpenLeavesNoHistory() {
        backend.login("13900020004")
        val (_, groups) = postAndItsIslandGroups()
        groups.findViewHolderForAdapterPosition(0)!!.itemView.tap()
        await { V2TIMManager.getInstance().loginStatus == V2TIMManager.V2TIM_STATUS_LOGINED }
        val chat = started { groups.findViewHolderForAdapterPosition(0)!!.itemView.tap() }
        chat.findViewById<EditText>(R.id.chat_message_input).setText("晚上好")
        chat.findViewById<View>(R.id.send_btn).tap()
        await { "晚上好" in chat.findViewById<View>(R.id.chat_message_layout).texts() }

        val groupId = (groups.adapter as BaseQuickAdapter<IslandChatGroupBean, *>).data[0].groupId!!
        // Dismisses the group from the server side while its chat screen stays open.
        ImBus.serverDismissGroup(groupId)
        var history: List<V2TIMMessage>? = null
        // Each round asks again for up to 20 history messages. The callback can land after the
        // check, so the wait passes on a round after an empty list has been delivered. Errors
        // leave history as it was.
        await {
            V2TIMManager.getMessageManager().getGroupHistoryMessageList(groupId, 20, null, object : V2TIMValueCallback<List<V2TIMMessage>> {
                override fun onSuccess(list: List<V2TIMMessage>) { history = list }
                override fun onError(code: Int, desc: String?) {}
            })
            history?.isEmpty() == true
        }
    }

    @Test
    fun aPictureAddedToAGroupsBlackboardStaysInItsEditorAndUploads() {
        backend.login("13900020005")
        // the editor opened as the group's blackboard page opens it, with the group under extras_arg
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // The /groupware/editor route resolves to a DialogFragmentProvider, whose create takes the
        // arguments block for the dialog.
        val provider = ARouter.getInstance().build("/groupware/editor").navigation() as DialogFragmentProvider
        val editor = provider.create(host) { putString("extras_arg", """{"groupId":"g1"}""") } as DialogFragment
        editor.show(host.supportFragmentManager, "editor")
        await { editor.view != null }
        // the add tile leads the picture strip
        val strip = editor.requireView().findViewById<RecyclerView>(R.id.rc_indicator).adapter as BaseQuickAdapter<*, *>
        // The add tile is the header's first child and must be visible while no picture is picked.
        assertEquals(View.VISIBLE, strip.headerLayout!!.getChildAt(0).visibility)
        // a picture picked there, as the picker hands it on
        val picked = File.createTempFile("board", ".png").apply { writeBytes(ByteArray(4096) { it.toByte() }) }
        // Scoped to the editor dialog, so this is the view model the dialog's views use.
        val board = ViewModelProvider(editor)[EditBlackboardVM::class.java]
        board.addPhotos(listOf(LocalMedia().apply { realPath = picked.path; mimeType = "image/png"; width = 64; height = 64 }))
        // singleOrNull gives null for zero or several pictures, so the wait passes only with
        // exactly one, once its stat reaches 1.
        await { board.picList.value?.singleOrNull()?.stat == 1 }
    }
}

/**
 * Publishes "星河岛的夜" on island 102, opens the post as a message-centre row does and, through the island it
 * names, that island's groups tab: returns the post's screen and the group list.
 */
internal fun postAndItsIslandGroups(): Pair<androidx.fragment.app.FragmentActivity, RecyclerView> {
    // Published as the logged-in user before any screen opens, so the post exists when its detail
    // loads.
    runBlocking { getAppKodein().direct.instance<GroupIslandApi>().publishPost(PostPublishBody("102", content = "星河岛的夜")) }
    // Opens post id 1; the wait below confirms it is the post just published.
    val post = started { PostRoutes.openDetail("1") }
    await { post.findViewById<TextView>(R.id.tv_content).text.toString() == "星河岛的夜" }
    val detail = started { post.findViewById<View>(R.id.ll_island).tap() }
    val tabs = detail.findViewById<LinearLayout>(R.id.ll_tabs)
    // Both tabs must exist before the second one, the groups tab, is tapped.
    await { tabs.childCount == 2 }
    tabs.getChildAt(1).tap()
    await { detail.findViewById<RecyclerView>(R.id.rv_groups)?.findViewHolderForAdapterPosition(0) != null }
    return post to detail.findViewById(R.id.rv_groups)
}
