/*
 * Exercises the daily challenge screens against the backend. These are notifications into a
 * challenge run, the music page and its day's moods, a day detail's date, and joining the mood,
 * music and album challenges from the tent's list. It also covers the reward dialog and opening
 * another user's album from a feed mood. The shared helpers log in, open the challenge list from
 * the resonance page's tent, confirm the start dialog, and publish a mood through the editor by
 * picking a mood and a reason first. API calls go through the current Kodein container, so they
 * act as whoever logged in last.
 */
package com.quanetia.xindao

import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.api.HttpServiceManager
import com.quanetia.stub.backend.MessageEndpoints
import com.quanetia.xindao.dailychallenge.album.AlbumDetailAct
import com.quanetia.xindao.dailychallenge.album.UserAlbumHomeAct
import com.quanetia.xindao.dailychallenge.alarm.AlarmDialogFragment
import com.quanetia.xindao.dailychallenge.detail.ChallengeDetailAct
import com.quanetia.xindao.dailychallenge.dialog.GiftDescDialog
import com.quanetia.xindao.dailychallenge.note.ChallengeNoteAct
import com.quanetia.xindao.entity.mood.MoodPublishBody
import com.quanetia.xindao.feature.http.challengeServiceView
import com.quanetia.xindao.feature.http.moodServiceView
import com.quanetia.xindao.route.page.DetailNavigator
import com.quanetia.xindao.route.path.DailyChallengePath
import com.quanetia.xindao.route.util.getAppKodein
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
class DailyChallengeTest {

    @get:Rule
    val backend = Backend()

    /**
     * A getter, so each use resolves the HttpServiceManager from the container again rather than
     * caching one.
     */
    private val api get() = getAppKodein().direct.instance<HttpServiceManager>()

    @Test
    fun aChallengeNotificationOpensTheRunWithTheMoodOfItsDay() {
        backend.login("13900040001")
        val run = runBlocking {
            // Joining "dc1" returns the user's run; its id is kept for the notification payload.
            val run = api.challengeServiceView.toggleChallenge("dc1", 1).data!!.dailyChallengeVO!!.userChallengeInfo!!.id
            // The last argument "dc1-d1" attaches the mood to the challenge's first day.
            api.moodServiceView.publishMood(MoodPublishBody(1, "第一天的海", null, null, null, "m1", null, null, 1, null, "dc1-d1"))
            run
        }
        // The JSON payload carries the run id with type 2; the notification row is expected to
        // open that run.
        MessageEndpoints.notifyMood(backend.server, "13900040001", 4, 46, "你的21天心情打卡有了新进展", """{"id":"$run","type":2}""")
        val centre = started { DetailNavigator.openMessage(null) }
        centre.findViewById<TextView>(R.id.tab_group).tap()
        // The message list is the frame's first child, created after the group tab was chosen.
        val list = centre.findViewById<FrameLayout>(R.id.fl_messages).getChildAt(0) as RecyclerView
        await { list.childCount == 1 }
        val home = started { list.getChildAt(0).tap() }
        val pager = home.findViewById<ViewPager2>(R.id.vp_content)
        // Two pages are expected; the mood of the day is looked for on the second, index 1.
        await { (pager.adapter?.itemCount ?: 0) == 2 }
        pager.setCurrentItem(1, false)
        await { "第一天的海" in home.window.decorView.texts() }
    }

    @Test
    fun theMusicPageOpensItsDayWithEveryonesMoods() {
        backend.login("13900160002")
        runBlocking { api.moodServiceView.publishMood(MoodPublishBody(1, "别人的第一天", null, null, null, "m1", null, null, 1, null, "dc1-d1")) }
        backend.login("13900160001")
        val run = runBlocking {
            val run = api.challengeServiceView.toggleChallenge("dc1", 1).data!!.dailyChallengeVO!!.userChallengeInfo!!.id
            api.moodServiceView.publishMood(MoodPublishBody(1, "我的第一天", null, null, null, "m1", null, null, 1, null, "dc1-d1"))
            run
        }
        // Opens the music page directly for the run and its first day, without going through the
        // list.
        val music = started { DailyChallengePath.goMusic("dc1", run, "dc1-d1") }
        // The amount "2" counts both moods of day "dc1-d1": the other user's and this user's.
        await { music.findViewById<TextView>(R.id.tv_amount).text.toString() == "2" }
        val day = started { music.findViewById<android.view.View>(R.id.iv_amount).tap() }
        await { day.window.decorView.texts().containsAll(listOf("我的第一天", "别人的第一天")) }
    }

    @Test
    fun aMoodOfTheDayShowsItsDate() {
        backend.login("13900160003")
        runBlocking { api.moodServiceView.publishMood(MoodPublishBody(1, "今天的海", null, null, null, "m1", null, null, 1, null, "dc1-d1")) }
        val day = open("/daily_challenge/daily_detail") { withString("extras_arg", "dc1-d1"); withString("extras_data", "dc1") }
        await { day.window.decorView.withText("今天的海") != null }
        var row = day.window.decorView.withText("今天的海")!!
        // Climbs from the text view to the direct child of the RecyclerView, so that tv_date is
        // looked up inside that row.
        while (row.parent !is RecyclerView) row = row.parent as android.view.View
        // The expected date is today's timestamp formatted with the same pattern, because the mood
        // was published during the test.
        val today = com.quanetia.util.DateTimeUtils.formatTimestamp(System.currentTimeMillis(), "dd/MM月")
        assertEquals(today, row.findViewById<TextView>(R.id.tv_date).text.toString())
    }

    /**
     * Returns the challenge list once its first row is laid out and titled as the 21-day mood
     * challenge; until then the list may still be empty or loading.
     */
    private fun FragmentActivity.challenges() = findViewById<RecyclerView>(R.id.rv_challenge).also { list ->
        await { list.childCount > 0 && list.getChildAt(0).findViewById<TextView>(R.id.tv_challenge_item_title)?.text?.toString() == "21天心情打卡" }
    }

    /** Logs [phone] in and opens the challenges from the tent on the resonance page, all 3 laid out. */
    private fun challengesFromTheTent(phone: String): RecyclerView {
        backend.login(phone)
        val home = open("/home/app_home")
        await { home.findViewById<android.view.View>(R.id.tent_click) != null }
        // All three challenges must be laid out; the tests rely on index 0 being the mood
        // challenge, 1 the music one and 2 the album.
        return started { home.findViewById<android.view.View>(R.id.tent_click).tap() }.challenges().also { list -> await { list.childCount == 3 } }
    }

    /** Confirms the dialog that a challenge's start button opens. */
    private fun confirmTheStartDialog() {
        // The dialog opens after the start tap is handled, so its button is waited for before it
        // is tapped.
        await { ShadowDialog.getLatestDialog()?.findViewById<android.view.View>(R.id.btn_info_start) != null }
        ShadowDialog.getLatestDialog().findViewById<android.view.View>(R.id.btn_info_start).tap()
    }

    @Test
    fun aMusicChallengeJoinedFromTheChallengesOpensTheMusicOfItsFirstDay() {
        val list = challengesFromTheTent("13900590001")
        val detail = started { list.getChildAt(1).tap() }
        await { detail.findViewById<TextView>(R.id.btn_start).text.toString() == "开启打卡挑战" }
        detail.findViewById<android.view.View>(R.id.btn_start).tap()
        confirmTheStartDialog()
        // The button text changing from the start label to the day-one training label shows that
        // the join was confirmed and the run exists.
        await { detail.findViewById<TextView>(R.id.btn_start).text.toString() == "Day.1 训练" }
        // the running challenge's detail offers its reminder, whose tip opens on a tap
        await { detail.findViewById<android.view.View>(R.id.ll_clock).isShown }
        // The reminder time shown comes from the backend's challenge data.
        assertEquals("18:30提醒", detail.findViewById<TextView>(R.id.tv_clock).text.toString())
        detail.findViewById<android.view.View>(R.id.ll_clock).tap()
        await { detail.supportFragmentManager.fragments.any { it is AlarmDialogFragment } }
        // After joining, the same start button opens the music page for day one.
        val music = started { detail.findViewById<android.view.View>(R.id.btn_start).tap() }
        await { music.findViewById<TextView>(R.id.tv_title).text.toString() == "Day.1第1天" }
        // "uc-1" is the run id the backend assigns to this user's new run, passed on as
        // "extras_data".
        assertEquals("uc-1", music.intent.getStringExtra("extras_data"))
    }

    @Test
    fun anAlbumJoinedFromTheChallengesKeepsTheMoodOfItsDay() {
        val list = challengesFromTheTent("13900590002")
        val album = started { list.getChildAt(2).tap() }
        // Row 2 opens the album detail rather than the challenge detail.
        assertEquals(AlbumDetailAct::class.java, album.javaClass)
        val start = album.findViewById<TextView>(R.id.btn_start)
        await { start.text.toString() == "开启纪念册" }
        start.tap()
        confirmTheStartDialog()
        // The label ending in the sign suffix shows that the album was started and today can be
        // signed.
        await { start.text.toString().endsWith(" 打卡") }
        publish(started { start.tap() }, "纪念册的第一页")
        // Polls the server until the recent challenge's day counts as signed, which proves that
        // the publish reached it.
        await { runBlocking { api.challengeServiceView.getUserRecentChallenge() }.data!!.detail!!.daySigned }
    }

    /** Writes [text] in the mood [editor] (its mood and reason picked first) and publishes it. */
    private fun publish(editor: FragmentActivity, text: String) {
        // Finds the row containing a given text by climbing to the RecyclerView's direct child, or
        // returns null if no view shows that text.
        fun row(text: String) = editor.window.decorView.withText(text)?.let { var v = it; while (v.parent !is RecyclerView) v = v.parent as android.view.View; v }
        await { row("开心") != null }
        // A mood is picked first; the btn tap moves on to the reasons, and the next btn tap moves
        // on to the text entry.
        row("开心")!!.tap()
        editor.findViewById<android.view.View>(R.id.btn).tap()
        await { row("工作") != null }
        editor.findViewById<android.view.View>(R.id.btn).tap()
        // The content field only exists once the editor reaches its last step, so it is awaited
        // before setText.
        await { editor.findViewById<android.widget.EditText>(R.id.et_content) != null }
        editor.findViewById<android.widget.EditText>(R.id.et_content).setText(text)
        editor.findViewById<android.view.View>(R.id.btn_publish).tap()
    }

    @Test
    fun aMoodChallengeJoinedFromTheChallengesIsSignedByTheMoodPublishedFromItsDetail() {
        val list = challengesFromTheTent("13900590005")
        val detail = started { list.getChildAt(0).tap() }
        val start = detail.findViewById<TextView>(R.id.btn_start)
        await { start.text.toString() == "开启打卡挑战" }
        start.tap()
        confirmTheStartDialog()
        await { start.text.toString().endsWith(" 打卡") }
        publish(started { start.tap() }, "打卡的第一天，海风很温柔")
        // the day counts as signed at the server, and the detail under the editor shows it done
        await { start.text.toString().endsWith("打卡完成") }
        assertEquals(true, runBlocking { api.challengeServiceView.getUserRecentChallenge() }.data!!.detail!!.daySigned)
    }

    @Test
    fun theRewardOfAChallengesDetailOpensItsDialogThatConfirmCloses() {
        val detail = started { challengesFromTheTent("13900590007").getChildAt(0).tap() }
        await { detail.findViewById<TextView>(R.id.btn_start).text.toString() == "开启打卡挑战" }
        detail.findViewById<android.view.View>(R.id.iv_header_reward).tap()
        // A lambda that re-queries the fragments on each call, so the later await can see the
        // dialog removed.
        val dialog = { detail.supportFragmentManager.fragments.filterIsInstance<GiftDescDialog>().firstOrNull() }
        await { dialog()?.view != null }
        dialog()!!.requireView().findViewById<android.view.View>(R.id.btn_confirm).tap()
        // Confirm must dismiss the dialog, leaving no GiftDescDialog in the fragment manager.
        await { dialog() == null }
    }

    @Test
    fun aMoodOfAnotherUsersAlbumRunOpensTheirAlbumFromItsDetail() {
        // The next calls run as this account, which joins album challenge "dc3" and publishes a
        // mood.
        backend.user("13900590003", "留影")
        val run = runBlocking {
            val run = api.challengeServiceView.toggleChallenge("dc3", 1).data!!.dailyChallengeVO!!.userChallengeInfo!!.id
            // No day id is passed here; the mood is linked to the run by the backend, because the
            // detail below offers its challenge.
            api.moodServiceView.publishMood(MoodPublishBody(1, "纪念册的一页", null, null, null, "m1", null, null, 1, null))
            run
        }
        backend.login("13900590004")
        val home = open("/home/app_home")
        home.findViewById<android.view.View>(R.id.ll_tab_discover).tap()
        val feed = home.findViewById<RecyclerView>(R.id.rv_world)
        await { feed.childCount > 0 && feed.getChildAt(0).findViewById<TextView>(R.id.tv_content)?.text?.toString() == "纪念册的一页" }
        val detail = started { feed.getChildAt(0).findViewById<android.view.View>(R.id.shadow).tap() }
        await { detail.findViewById<TextView>(R.id.tv_content).text.toString() == "纪念册的一页" }
        val album = started { detail.findViewById<android.view.View>(R.id.tv_challenge).tap() }
        assertEquals(UserAlbumHomeAct::class.java, album.javaClass)
        // The album opened from the mood is keyed by the author's run id.
        assertEquals(run, album.intent.getStringExtra("extras_arg"))
        // the album's cover and the one day its author published
        await { (album.findViewById<ViewPager2>(R.id.vp_content).adapter?.itemCount ?: 0) == 2 }
    }

    @Test
    fun theTentOnTheResonancePageOpensTheChallenges() {
        backend.login("13900510001")
        val home = open("/home/app_home")
        await { home.findViewById<android.view.View>(R.id.tent_click) != null }
        val page = started { home.findViewById<android.view.View>(R.id.tent_click).tap() }
        assertEquals(ChallengeNoteAct::class.java, page.javaClass)
        // challenges() waits until the list's first row is the mood challenge, so the page loading
        // its list is the real assertion.
        page.challenges()
    }

    @Test
    fun theDiscoverWorldsChallengeOpensTheChallengesWhereOneOpensItsDetail() {
        backend.login("13900510002")
        val home = open("/home/app_home")
        // the user's daily challenge the home asks for on opening answers first: until then the app-wide store holds the last user's
        backend.settle()
        home.findViewById<android.view.View>(R.id.ll_tab_discover).tap()
        val page = started { home.findViewById<android.view.View>(R.id.iv_challenge).tap() }
        val detail = started { page.challenges().getChildAt(0).tap() }
        assertEquals(ChallengeDetailAct::class.java, detail.javaClass)
        assertEquals("dc1", detail.intent.getStringExtra("extras_arg"))
    }
}
