/*
 * Checks that the discover page's following tab lists a mood published by a user the viewer
 * follows. The first account publishes a mood, and its uuid is read from the global userInfo
 * before the next login replaces it. The second account then follows that uuid through
 * UserFollowApi and walks the UI from the main home to the discover button, tab1 and the
 * rv_messages list.
 */
package com.quanetia.xindao

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.api2.MoodApi
import app.api2.UserFollowApi
import com.quanetia.xindao.entity.mood.MoodPublishBody
import com.quanetia.xindao.route.util.getAppKodein
import com.quanetia.xindao.route.util.userInfo
import kotlinx.coroutines.runBlocking
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.kodein.di.direct
import org.kodein.di.instance
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DiscoverTest {

    @get:Rule
    val backend = Backend()

    @Test
    fun theFollowingPageOfDiscoverShowsTheMoodOfAFollowedUser() {
        backend.login("13900190002")
        runBlocking { getAppKodein().direct.instance<MoodApi>().publishMood(MoodPublishBody(1, "海边的灯塔亮了", null, null, null, "m2", null, null, 0, null)) }
        // This is read before the next login, while userInfo still holds the account that
        // published the mood.
        val keeper = userInfo!!.uuid!!
        backend.login("13900190001")
        runBlocking { getAppKodein().direct.instance<UserFollowApi>().followUser(1, keeper) }

        val home = open("/home/main")
        val discover = started { home.findViewById<View>(R.id.iv_btn_discover).tap() }
        discover.findViewById<View>(R.id.tab1).tap()
        val feed = discover.findViewById<RecyclerView>(R.id.rv_messages)
        // Exactly one row is expected: the followed user published a single mood.
        await { feed.childCount == 1 }
        await { feed.getChildAt(0).findViewById<TextView>(R.id.tv_content).text.toString() == "海边的灯塔亮了" }
    }
}
