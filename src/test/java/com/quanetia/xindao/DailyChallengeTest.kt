package com.quanetia.xindao

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.api.HttpServiceManager
import com.quanetia.xindao.entity.mood.MoodPublishBody
import com.quanetia.xindao.feature.http.challengeServiceView
import com.quanetia.xindao.feature.http.moodServiceView
import com.quanetia.xindao.route.path.DailyChallengePath
import com.quanetia.xindao.route.util.getAppKodein
import com.quanetia.xindao.route.util.getUserInfo
import kotlinx.coroutines.runBlocking
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.kodein.di.direct
import org.kodein.di.instance
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DailyChallengeTest {

    @get:Rule
    val backend = Backend()

    private val api get() = getAppKodein().direct.instance<HttpServiceManager>()

    @Test
    fun aUsersChallengeShowsTheMoodOfTheirDayAndTheDayListsIt() {
        backend.login("13900040001")
        val run = runBlocking {
            val run = api.challengeServiceView.toggleChallenge("dc1", 1).data!!.dailyChallengeVO!!.userChallengeInfo!!.id
            api.moodServiceView.publishMood(MoodPublishBody(1, "第一天的海", null, null, null, "m1", null, null, 1, null, "dc1-d1"))
            run
        }
        val home = started { DailyChallengePath.goUserChallenge(run, getUserInfo()!!.id) }
        val pager = home.findViewById<androidx.viewpager2.widget.ViewPager2>(R.id.vp_content)
        await { (pager.adapter?.itemCount ?: 0) == 2 }
        pager.setCurrentItem(1, false)
        await { home.window.decorView.findTextView("第一天的海") }

        val day = started { DailyChallengePath.goChallengeDaily2("dc1", "dc1-d1") }
        val list = day.findViewById<RecyclerView>(R.id.rv_list_page)
        await { list.adapter?.itemCount == 1 }
    }

    private fun android.view.View.findTextView(text: String): Boolean = when (this) {
        is TextView -> this.text.toString() == text
        is android.view.ViewGroup -> (0 until childCount).any { getChildAt(it).findTextView(text) }
        else -> false
    }
}
