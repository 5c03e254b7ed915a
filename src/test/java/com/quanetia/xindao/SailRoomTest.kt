/*
 * Drives the voyage chat room under Robolectric against the server of the Backend rule.
 * enterSailRoom makes two users, seeds a voyage between them and opens home. It then taps a voyage
 * push twice, because the first tap comes before the IM has signed in. Each test then taps
 * controls in the room and checks the outcome in two places: on screen (toasts, and dialogs found
 * by fragment type) and on the server through SeaEndpoints queries. Dialog views are looked up
 * again through lambdas or panel() at each use, so the awaits poll until the view exists.
 */
package com.quanetia.xindao

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import app.api2.MoodApi
import com.quanetia.stub.backend.SeaEndpoints
import com.quanetia.xindao.entity.mood.MoodPublishBody
import com.quanetia.xindao.im.sail.SailChatAct
import com.quanetia.xindao.push.xiaomi.XMPushMessageReceiver
import com.quanetia.xindao.route.util.getAppKodein
import com.quanetia.xindao.sail.dialog.SailMoodDialog
import com.quanetia.xindao.sail.one.ChangeDestDialog
import com.quanetia.xindao.sail.one.OneMemberDialog
import com.quanetia.xindao.sail.report.ReportOneDialog
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMMessage
import com.tencent.imsdk.v2.V2TIMValueCallback
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.kodein.di.direct
import org.kodein.di.instance
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class SailRoomTest {

    @get:Rule
    val backend = Backend()

    /** The sail room of a voyage set sail [secondsAgo] as a tapped voyage push opens it, once the IM has signed in: the partner's uuid and the room. */
    private fun enterSailRoom(me: String = "13900310001", other: String = "13900310002", secondsAgo: Long = 0): Pair<String, FragmentActivity> {
        // The value returned for the partner serves as the push's sender, the IM peer for history
        // lookups and the id expected in report records.
        val partner = backend.user(other, "远方")
        backend.user(me, "航者")
        // The voyage is dated secondsAgo seconds back; the arrived-voyage test passes 200, every
        // other test sets sail now.
        SeaEndpoints.voyage(backend.server, me, other, secondsAgo)
        open("/home/app_home")
        val app = RuntimeEnvironment.getApplication()
        // tapPush holds no state of its own, so calling it twice below repeats the whole
        // push-and-tap path.
        val manager = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // All notifications are cancelled first so that single() sees only the one this broadcast
        // posts. The broadcast hands the receiver a push payload naming the partner as sender, and
        // sending the notification's content intent stands for the user's tap.
        val tapPush = {
            manager.cancelAll()
            app.sendBroadcast(Intent(app, XMPushMessageReceiver::class.java).putExtra("title", "远方").putExtra("pushMessage",
                """{"imPushInfo":{"entity":{"chatType":1,"bizType":2,"sender":"$partner"}}}"""))
            await { shadowOf(manager).allNotifications.isNotEmpty() }
            shadowOf(manager).allNotifications.single().contentIntent.send()
        }
        // the IM is not signed in yet: the app says so and signs in; the next tap enters
        tapPush()
        // Both waits are needed: the toast shows the first tap was turned away, and the second tap
        // only enters the room once loginStatus reports logged in.
        await { "当前网络状况不佳，请刷新重试" in toasts() }
        await { V2TIMManager.getInstance().loginStatus == V2TIMManager.V2TIM_STATUS_LOGINED }
        // The room is the activity the second tap starts; the await inside keeps the block from
        // ending before that start is queued.
        val room = started {
            tapPush()
            await { shadowOf(app).peekNextStartedActivity() != null }
        }
        // The partner id is returned with the room so tests can query the IM and the server by it.
        return partner to room
    }

    @Test
    fun aTappedVoyagePushOpensTheSailRoomWhereAMessageReachesThePartner() {
        val (partner, room) = enterSailRoom()
        assertEquals(SailChatAct::class.java, room.javaClass)
        room.findViewById<EditText>(R.id.chat_message_input).setText("一路顺风")
        room.findViewById<View>(R.id.send_btn).tap()
        await { "一路顺风" in room.findViewById<View>(R.id.chat_message_layout).texts() }
        // Stays null until the SDK's callback succeeds; onError leaves it null, so the await below
        // keeps polling instead of failing at once.
        var history: List<V2TIMMessage>? = null
        // Asks the IM SDK for up to 10 one-to-one messages with the partner, starting from the
        // newest (null last message).
        V2TIMManager.getMessageManager().getC2CHistoryMessageList(partner, 10, null, object : V2TIMValueCallback<List<V2TIMMessage>> {
            override fun onSuccess(t: List<V2TIMMessage>) { history = t }
            override fun onError(code: Int, desc: String?) {}
        })
        // The history must hold exactly the one message sent, which proves it left the device and
        // did not only show locally.
        await { history?.map { it.textElem?.text } == listOf("一路顺风") }
    }

    @Test
    fun theSailRoomsTitleBarOpensTheVoyagePanelWhereThePartnerIsReported() {
        val (partner, room) = enterSailRoom()
        room.findViewById<View>(R.id.chat_title_bar).tap()
        // A lambda rather than a value, because the dialog fragment and its view only exist some
        // time after the tap.
        val panel = { room.supportFragmentManager.fragments.filterIsInstance<OneMemberDialog>().firstOrNull()?.view }
        await { panel()?.findViewById<TextView>(R.id.tv_group_name)?.text == "远方" }
        panel()!!.findViewById<View>(R.id.btn_group_report).tap()
        val report = { room.supportFragmentManager.fragments.filterIsInstance<ReportOneDialog>().firstOrNull()?.view }
        await { report()?.withText("广告骚扰") != null }
        report()!!.withText("广告骚扰")!!.tap()
        await { "举报成功" in toasts() }
        // The server must hold exactly one report, and it must name the partner.
        assertEquals(listOf("sail1, 2, $partner"), SeaEndpoints.sailReports(backend.server))
    }

    /**
     * Does the same lookup as the panel lambda in the previous test, for use by the tests below.
     */
    private fun FragmentActivity.panel() = supportFragmentManager.fragments.filterIsInstance<OneMemberDialog>().firstOrNull()?.view

    @Test
    fun theVoyagePanelEndsAVoyageAtSea() {
        // This test and the later ones pass their own pair of phone numbers instead of the
        // defaults.
        val (_, room) = enterSailRoom("13900560001", "13900560002")
        room.findViewById<View>(R.id.chat_title_bar).tap()
        await { room.panel()?.findViewById<TextView>(R.id.tv_group_name)?.text == "远方" }
        room.panel()!!.findViewById<View>(R.id.btn_end).tap()
        // Confirms the prompt that the end button shows, through its right button.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_right).tap()
        // The end button hides once the voyage has ended, which marks that the server answered.
        await { room.panel()?.findViewById<View>(R.id.btn_end)?.visibility == View.GONE }
        // Compares the server's whole state string for the voyage, so any change to its format
        // fails here too.
        assertEquals("3, null -> s1", SeaEndpoints.voyageState(backend.server, "sail1"))
        room.panel()!!.findViewById<View>(R.id.btn_switch).tap()
        // Once the voyage has ended, asking to switch destination only shows a toast; lastToast
        // reads the most recent one.
        assertEquals("远航已经结束", lastToast())
    }

    @Test
    fun theVoyagePanelOffersAnArrivedVoyageANewDestination() {
        // The voyage is set 200 seconds back, which this test relies on for the voyage to count as
        // arrived.
        val (_, room) = enterSailRoom("13900650001", "13900650002", secondsAgo = 200)
        room.findViewById<View>(R.id.chat_title_bar).tap()
        await { room.panel()?.findViewById<TextView>(R.id.tv_group_name)?.text == "远方" }
        room.panel()!!.findViewById<View>(R.id.btn_switch).tap()
        val picker = { room.supportFragmentManager.fragments.filterIsInstance<ChangeDestDialog>().firstOrNull()?.view }
        // the scenes come from the island configuration the app loaded when the IM signed in
        await { picker()?.withText("雨林小屋") != null }
        picker()!!.withText("雨林小屋")!!.tap()
        // Buying the picked scene asks for confirmation, accepted through the right button of the
        // latest dialog.
        picker()!!.findViewById<View>(R.id.btn_buy).tap()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_right).tap()
        // The picker closing marks the purchase as answered before the server's state is read.
        await { picker() == null }
        assertEquals("2, s1 -> s2", SeaEndpoints.voyageState(backend.server, "sail1"))
        // The panel is opened again to show that it reads the new destination, while the origin
        // keeps the scene the voyage started from.
        room.findViewById<View>(R.id.chat_title_bar).tap()
        await { room.panel()?.findViewById<TextView>(R.id.tv_destination)?.text == "雨林小屋" }
        assertEquals("星空海滩", room.panel()!!.findViewById<TextView>(R.id.tv_from).text)
    }

    @Test
    fun thePanelOpensThePartnersLatestMoodWhichTakesAReply() {
        backend.user("13900930002", "远方")
        // The mood is published through the app's own MoodApi before the room is entered, right
        // after the partner's user is made. Its id is kept so the comments can be read from the
        // server.
        val mood = runBlocking { getAppKodein().direct.instance<MoodApi>().publishMood(MoodPublishBody(1, "海上起雾了", null, null, null, "m2", null, null, 0, null)) }.data!!.id
        val (_, room) = enterSailRoom("13900930001", "13900930002")
        room.findViewById<View>(R.id.chat_title_bar).tap()
        await { room.panel()?.findViewById<TextView>(R.id.tv_group_name)?.text == "远方" }
        room.panel()!!.findViewById<View>(R.id.iv_mood_tag).tap()
        val dialog = { room.supportFragmentManager.fragments.filterIsInstance<SailMoodDialog>().firstOrNull()?.view }
        await { dialog()?.findViewById<TextView>(R.id.tv_mood_content)?.text == "海上起雾了" }
        dialog()!!.findViewById<EditText>(R.id.et_comment).setText("雾会散的")
        dialog()!!.findViewById<View>(R.id.tv_send).tap()
        // The comment is credited to the name enterSailRoom gives the signed-in user, and it must
        // be the only one.
        await { SeaEndpoints.moodComments(backend.server, mood) == listOf("航者: 雾会散的") }
    }
}
