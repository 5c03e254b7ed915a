/*
 * Joins an island chat room from the discover tab's room list and acts in it: it sends a message,
 * raises a hand and puts a proposed topic on. enterRoom logs in, picks the second tab under
 * discover, waits for the two rooms, taps the first and returns the room activity once it has
 * started. The topic test seeds two proposals on room 1001 before entering. It then follows the
 * confirm dialog, the server's notice and the request's answer, which may arrive in either order.
 */
package com.quanetia.xindao

import android.view.View
import android.widget.EditText
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.quanetia.stub.backend.ImEndpoints
import com.quanetia.xindao.im.chat.dialog.ApplyMemberDialog
import com.quanetia.xindao.im.chat.dialog.apply.ApplyMembersDialog
import com.quanetia.xindao.im.chat.dialog.topic.TopicEditListFrag
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import org.robolectric.shadows.ShadowDialog
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class IslandChatRoomTest {

    @get:Rule
    val backend = Backend()

    private fun enterRoom(phone: String): FragmentActivity {
        backend.login(phone)
        val home = open("/home/app_home")
        home.findViewById<View>(R.id.ll_tab_discover).tap()
        home.findViewById<View>(R.id.tab2).tap()
        val rooms = home.findViewById<RecyclerView>(R.id.rv_rooms)
        // Both the adapter's count and at least one laid-out child are needed before the first
        // child can be tapped.
        await { rooms.adapter?.itemCount == 2 && rooms.childCount > 0 }
        rooms.getChildAt(0).tap()
        // The room starts asynchronously after the tap, so the block waits for the started
        // activity before started takes it.
        return started { await { shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null } }
    }

    @Test
    fun aUserJoinsARoomFromTheRoomListAndChatsInIt() {
        val room = enterRoom("13900010001")
        // The first room in the list is 1001, and the user is its only member.
        assertEquals(listOf("13900010001"), ImEndpoints.members(backend.server, "1001"))
        room.findViewById<EditText>(R.id.chat_message_input).setText("大家晚上好")
        room.findViewById<View>(R.id.send_btn).tap()
        await { "大家晚上好" in room.findViewById<View>(R.id.chat_message_layout).texts() }
    }

    @Test
    fun handsUpInARoomOpensItsHandsUpQueue() {
        val room = enterRoom("13900440001")
        room.findViewById<View>(R.id.btn_hands_up).tap()
        // The queue is a child fragment of the hands-up dialog, so both levels are checked.
        await { room.supportFragmentManager.fragments.any { it is ApplyMemberDialog && it.childFragmentManager.fragments.any { p -> p is ApplyMembersDialog } } }
    }

    /**
     * Walks the fragments depth first, each one followed by its children, since the topic page
     * sits nested below the room's own fragments.
     */
    private fun FragmentManager.all(): List<Fragment> = fragments.flatMap { listOf(it) + it.childFragmentManager.all() }

    @Test
    fun theTopicButtonListsTheRoomsTopicsAndPutsOneOn() {
        backend.user("13900610001", "阿青")
        ImEndpoints.proposeTopic(backend.server, "1001", "13900610001", "说说最近读的书")
        backend.user("13900610002", "小舟")
        ImEndpoints.proposeTopic(backend.server, "1001", "13900610002", "周末去哪儿")
        val room = enterRoom("13900610003")

        room.findViewById<View>(R.id.btn_topic).tap()
        val page = { room.supportFragmentManager.all().filterIsInstance<TopicEditListFrag>().firstOrNull()?.view }
        val rows = { page()!!.findViewById<RecyclerView>(R.id.rv_edit_list) }
        // The rows follow the order in which the topics were proposed.
        await { rows()?.childCount == 2 }
        assertEquals(listOf("说说最近读的书", "周末去哪儿"), (0..1).map { rows().getChildAt(it).findViewById<TextView>(R.id.tv_content).text.toString() })

        rows().getChildAt(0).findViewById<View>(R.id.btn_puton).tap()
        val confirm = ShadowDialog.getLatestDialog()
        assertEquals("要把这个内容作为讨论主题吗？", confirm.findViewById<TextView>(R.id.tv_content).text.toString())
        confirm.findViewById<View>(R.id.btn_right).tap()

        // the room hears of the topic from the server, and the topic put on goes to the end of the list, dimmed
        await { page()!!.findViewById<TextView>(R.id.tv_topic_content).text.toString() == "说说最近读的书" }
        assertEquals("阿青", page()!!.findViewById<TextView>(R.id.tv_topic_user).text.toString())
        // the answer to the request that put it on may come after the server's word
        await { lastToast() == "主题设置完成" }
        await { rows().getChildAt(1)?.findViewById<TextView>(R.id.tv_content)?.text.toString() == "说说最近读的书" }
        // The topic already put on is dimmed to half opacity.
        assertEquals(0.5f, rows().getChildAt(1).findViewById<View>(R.id.cls_content).alpha)
    }
}
