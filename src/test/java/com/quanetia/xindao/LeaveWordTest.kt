/*
 * Leaves a word for a trip's host and reads one back. unsatisfiedFeedback logs in, builds the home
 * activity, shows the feedback dialog for group g1 and answers it, then waits for the leave-a-word
 * editor and returns its view. The tests publish through that editor and check what the stub
 * server stored. The last test seeds a notice and opens the word from the message centre.
 */
package com.quanetia.xindao

import android.view.View
import android.widget.EditText
import android.widget.TextView
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import com.quanetia.stub.backend.LetterEndpoints
import com.quanetia.stub.backend.MessageEndpoints
import com.quanetia.xindao.entity.group.ChatGroupInfo
import com.quanetia.xindao.entity.group.GroupBriefBean
import com.quanetia.xindao.im.chat.dialog.comfirm.TripFeedbackDialog
import com.quanetia.xindao.leaveword.LwDetailDialog
import com.quanetia.xindao.leaveword.LwEditDialog
import com.quanetia.xindao.route.page.DetailNavigator
import com.quanetia.xindao.ui.home.HomeAct
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LeaveWordTest {

    @get:Rule
    val backend = Backend()

    /** The trip's feedback box of group g1, answered "不满意": the leave-a-word dialog it opens. */
    private fun unsatisfiedFeedback(): View {
        backend.login("13900050021")
        val home = Robolectric.buildActivity(HomeAct::class.java).setup().get()
        // Built on a plain HomeAct, so the editor it opens lands in that activity's fragment
        // manager.
        TripFeedbackDialog(home, ChatGroupInfo(group = GroupBriefBean(groupId = "g1"))).apply {
            show()
            findViewById<View>(R.id.btn_left).tap()
        }
        var edit: LwEditDialog? = null
        // The assignment inside the poll keeps the latest lookup for use once its view exists.
        await { edit = home.supportFragmentManager.fragments.filterIsInstance<LwEditDialog>().firstOrNull(); edit?.view != null }
        return edit!!.requireView()
    }

    @Test
    fun anUnsatisfiedTravellerLeavesAWordForTheHost() {
        val edit = unsatisfiedFeedback()
        edit.findViewById<EditText>(R.id.et_leave_word).setText("船开得太快了")
        edit.findViewById<View>(R.id.btn_publish).tap()
        await { "你的心意已转交给唤鲸者" in toasts() }
        val word = LetterEndpoints.leaveWords(backend.server).single()
        // The server stores the word as type 2.
        assertEquals("船开得太快了" to 2, word.content to word.type)
        assertEquals("g1", word.groupId)
    }

    @Test
    fun anEmptyWordOrARefusedOneIsNotLeft() {
        val edit = unsatisfiedFeedback()
        edit.findViewById<View>(R.id.btn_publish).tap()
        // Read without waiting: the empty text is refused at once, before anything else happens.
        assertEquals("写点什么再发送吧", lastToast())
        edit.findViewById<EditText>(R.id.et_leave_word).setText("这里有人赌博")
        edit.findViewById<View>(R.id.btn_publish).tap()
        val tips = edit.findViewById<TextView>(R.id.tv_block_words)
        // The second word is refused with its sensitive part named, and nothing is stored.
        await { tips.text == "请修改敏感内容：赌博" }
        assertEquals(0, LetterEndpoints.leaveWords(backend.server).size)
    }

    @Test
    fun theHostReadsAWordLeftFromItsMessageCentreRow() {
        backend.login("13900460031")
        MessageEndpoints.notify(backend.server, "13900460031", 4, 69, "船开得太快了", null)
        val centre = started { DetailNavigator.openMessage(null) }
        centre.findViewById<TextView>(R.id.tab_group).tap()
        // The notices list is taken as the first child of fl_messages.
        val notices = centre.findViewById<FrameLayout>(R.id.fl_messages).getChildAt(0) as RecyclerView
        await { notices.getChildAt(0)?.texts()?.contains("船开得太快了") == true }
        notices.getChildAt(0).tap()
        val detail = { centre.supportFragmentManager.fragments.filterIsInstance<LwDetailDialog>().firstOrNull()?.view }
        // Tapping the row opens LwDetailDialog with the word's text.
        await { detail()?.findViewById<TextView>(R.id.tv_leave_word)?.text?.toString() == "船开得太快了" }
    }
}
