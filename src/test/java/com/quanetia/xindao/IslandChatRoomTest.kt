package com.quanetia.xindao

import android.view.View
import android.widget.EditText
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.quanetia.stub.backend.ImEndpoints
import com.quanetia.xindao.im.chat.dialog.ApplyMemberDialog
import com.quanetia.xindao.im.chat.dialog.apply.ApplyMembersDialog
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
        await { rooms.adapter?.itemCount == 2 && rooms.childCount > 0 }
        rooms.getChildAt(0).tap()
        return started { await { shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null } }
    }

    @Test
    fun aUserJoinsARoomFromTheRoomListAndChatsInIt() {
        val room = enterRoom("13900010001")
        assertEquals(listOf("13900010001"), ImEndpoints.members(backend.server, "1001"))
        room.findViewById<EditText>(R.id.chat_message_input).setText("大家晚上好")
        room.findViewById<View>(R.id.send_btn).tap()
        await { "大家晚上好" in room.findViewById<View>(R.id.chat_message_layout).texts() }
    }

    @Test
    fun handsUpInARoomOpensItsHandsUpQueue() {
        val room = enterRoom("13900440001")
        room.findViewById<View>(R.id.btn_hands_up).tap()
        await { room.supportFragmentManager.fragments.any { it is ApplyMemberDialog && it.childFragmentManager.fragments.any { p -> p is ApplyMembersDialog } } }
    }
}
