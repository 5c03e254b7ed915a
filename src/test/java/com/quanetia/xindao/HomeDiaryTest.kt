/*
 * Starts a daily challenge and publishes a mood tied to one of its days through
 * HttpServiceManager's service views. It then opens the home's diary tab. The diary fragment must
 * show the challenge's title with its sign button reading as signed today. Tapping the challenge
 * must open ChallengeDetailAct with the user challenge id under extras_data. That id comes from
 * the toggleChallenge response and is returned from runBlocking after the mood is published.
 */
package com.quanetia.xindao

import android.view.View
import android.widget.TextView
import app.api.HttpServiceManager
import com.quanetia.xindao.dailychallenge.detail.ChallengeDetailAct
import com.quanetia.xindao.dailychallenge.homediary.DiaryEntryFrag
import com.quanetia.xindao.entity.mood.MoodPublishBody
import com.quanetia.xindao.feature.http.challengeServiceView
import com.quanetia.xindao.feature.http.moodServiceView
import com.quanetia.xindao.route.util.getAppKodein
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.kodein.di.direct
import org.kodein.di.instance
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class HomeDiaryTest {

    @get:Rule
    val backend = Backend()

    @Test
    fun theDiaryTabShowsTheRunningChallengeSignedTodayAndOpensIt() {
        backend.login("13900230002")
        val run = runBlocking {
            val api = getAppKodein().direct.instance<HttpServiceManager>()
            // The user challenge id, which the detail screen is later expected to receive.
            val run = api.challengeServiceView.toggleChallenge("dc1", 1).data!!.dailyChallengeVO!!.userChallengeInfo!!.id
            // The mood's last argument names the challenge day. After this publish, the diary's
            // sign button is expected to read as signed.
            api.moodServiceView.publishMood(MoodPublishBody(1, "今天的海", null, null, null, "m1", null, null, 1, null, "dc1-d1"))
            run
        }
        val home = open("/home/app_home")
        // the user's daily challenge the home asks for on opening answers first: until then the app-wide store holds the last user's
        backend.settle()
        home.findViewById<View>(R.id.ll_tab_diary).tap()
        // The diary fragment is looked up on each call, because it exists only after the tab is
        // tapped.
        val diary = { home.supportFragmentManager.fragments.filterIsInstance<DiaryEntryFrag>().firstOrNull()?.view }
        await { diary()?.findViewById<TextView>(R.id.btn_sign)?.text?.toString() == "已打卡" }
        assertEquals("21天心情打卡", diary()!!.findViewById<TextView>(R.id.tv_title).text.toString())
        val detail = started { diary()!!.findViewById<View>(R.id.click_challenge).tap() }
        assertEquals(ChallengeDetailAct::class.java, detail.javaClass)
        // The detail activity must receive the same id that toggleChallenge returned.
        assertEquals(run, detail.intent.getStringExtra("extras_data"))
    }
}
