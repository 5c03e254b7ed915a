/*
 * Checks a challenge day's two tabs. One user publishes a mood for day "dc1-d1", and a second user
 * joins, publishes their own mood and likes the first one. The music page then opens the day on
 * its hot tab, where only the liked mood appears. Switching to the newest tab hides the hot tab
 * and shows the second user's mood.
 */
package com.quanetia.xindao

import android.view.View
import android.widget.TextView
import androidx.core.view.isVisible
import app.api.HttpServiceManager
import com.quanetia.xindao.entity.mood.MoodPublishBody
import com.quanetia.xindao.feature.http.challengeServiceView
import com.quanetia.xindao.feature.http.moodServiceView
import com.quanetia.xindao.route.path.DailyChallengePath
import com.quanetia.xindao.route.util.getAppKodein
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.kodein.di.direct
import org.kodein.di.instance
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DailyHotMoodsTest {

    @get:Rule
    val backend = Backend()

    private val api get() = getAppKodein().direct.instance<HttpServiceManager>()

    @Test
    fun aDayWithALikedMoodOpensOnItsHotPageBesideTheNewest() {
        backend.login("13900610002")
        // Published by the first account; the id is kept so the second account can like it.
        val liked = runBlocking { api.moodServiceView.publishMood(MoodPublishBody(1, "被喜欢的一天", null, null, null, "m1", null, null, 1, null, "dc1-d1")) }.data!!.id
        backend.login("13900610001")
        val run = runBlocking {
            val run = api.challengeServiceView.toggleChallenge("dc1", 1).data!!.dailyChallengeVO!!.userChallengeInfo!!.id
            api.moodServiceView.publishMood(MoodPublishBody(1, "我的这一天", null, null, null, "m1", null, null, 1, null, "dc1-d1"))
            // Liking is done by the second account, which makes this the only mood with a like and
            // so the only hot one.
            api.moodServiceView.likeMessage(liked, "1")
            run
        }
        val music = started { DailyChallengePath.goMusic("dc1", run, "dc1-d1") }
        // "2" counts the two moods of the day, one per account.
        await { music.findViewById<TextView>(R.id.tv_amount).text.toString() == "2" }
        val day = started { music.findViewById<View>(R.id.iv_amount).tap() }
        // the hot page shows first: the liked mood alone
        val hot = day.findViewById<View>(R.id.fl_hot)
        await { hot.isVisible && "被喜欢的一天" in hot.texts() }
        // The unliked mood must not be on the hot page, even though it belongs to the same day.
        assertFalse("我的这一天" in hot.texts())
        // the newest page: the mood published last on top
        day.findViewById<View>(R.id.tv_tab_new).tap()
        val newest = day.findViewById<View>(R.id.fl_root)
        // The hot page must be hidden and the newest page visible and holding the viewer's own
        // mood.
        await { !hot.isVisible && newest.isVisible && "我的这一天" in newest.texts() }
    }
}
