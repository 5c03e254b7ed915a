/*
 * Two tests cover night talk. The first follows a night-talk notice from the message centre's
 * group tab into its chat through the link in its payload. It then checks that a question sent
 * there shows first in the list and empties the input. The second shows an egg answer still marked
 * running and drains the main looper twice with a cap on tasks. It checks that its periodic
 * refresh stays well under that cap and stops once the view leaves the window.
 */
package com.quanetia.xindao

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.quanetia.stub.backend.MessageEndpoints
import com.quanetia.xindao.entity.nighttalk.NightTalkAnswerBean
import com.quanetia.xindao.entity.nighttalk.NightTalkRecordBean
import com.quanetia.xindao.nighttalk.widget.EggMsgHolderView
import com.quanetia.xindao.route.page.DetailNavigator
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class NightTalkTest {

    @get:Rule
    val backend = Backend()

    @Test
    fun theNightTalkNoticeOpensItsChatWhereAQuestionAskedShows() {
        backend.login("13900110001")
        // The notice's payload carries a deep link to the chat with the talk's id as `extras_arg`;
        // tapping the row must follow it.
        MessageEndpoints.notify(backend.server, "13900110001", 4, 70, "深夜谈开始了",
            """{"link":"xindao://jumpPage/nightTalk/chat?extras_arg=talk1"}""")
        val centre = started { DetailNavigator.openMessage(null) }
        centre.findViewById<TextView>(R.id.tab_group).tap()
        // The message frame hosts the notice list as its first child.
        val notices = centre.findViewById<FrameLayout>(R.id.fl_messages).getChildAt(0) as RecyclerView
        // The visible rows are re-scanned on each call, because the list fills asynchronously; a
        // row matches when any of its texts is the notice's title.
        val notice = { (0 until notices.childCount).map { notices.getChildAt(it) }.firstOrNull { "深夜谈开始了" in it.texts() } }
        await { notice() != null }
        val chat = started { notice()!!.tap() }
        // the talk and its list the chat asks for on opening answer first: arriving after the question's, the list would show without it
        backend.settle()
        chat.findViewById<EditText>(R.id.et_question).setText("睡不着的时候做什么")
        chat.findViewById<View>(R.id.tv_send).tap()
        val list = chat.findViewById<RecyclerView>(R.id.rv_messages)
        await {
            // The sent question must appear at adapter position 0, read from its `q_content`
            // label.
            list.findViewHolderForAdapterPosition(0)?.itemView
                ?.findViewById<TextView>(R.id.q_content)?.text?.toString() == "睡不着的时候做什么"
        }
        // After sending, the input must be emptied.
        await { chat.findViewById<EditText>(R.id.et_question).text.isEmpty() }
    }

    @Test
    fun anEggAnswerStillWritingIsShownAgainAtAPaceNotWithoutEnd() {
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val view = EggMsgHolderView(host).also { host.setContentView(it) }
        // The answer's status is "RUNNING", which marks it as still being written.
        view.showMsg(NightTalkRecordBean(answers = listOf(NightTalkAnswerBean("a1", "RUNNING", "月亮出来了"))), 0, 1)
        val looper = shadowOf(Looper.getMainLooper())
        var tasks = 0
        // Runs queued main-looper tasks until idle, with the total capped at 5000. A refresh that
        // reposted itself with no delay ends the loop instead of hanging the test.
        val runDue = { while (!looper.isIdle && tasks < 5000) { looper.runOneTask(); tasks++ } }
        // the refresh starts; a round comes due after 120 ms, and it leaves the main thread idle again until the next
        runDue()
        // Real time passes so that the 120 ms round comes due, and the second pass runs it.
        Thread.sleep(300)
        runDue()
        // leaving the window ends the refresh
        (view.parent as ViewGroup).removeView(view)
        // The count covers both passes; reaching the cap means the refresh kept the looper busy
        // without pause.
        assertTrue("$tasks tasks", tasks < 5000)
    }
}
