/*
 * Drives the home screen's discover tab against the Backend rule's server. First one account
 * publishes moods through the injected MoodApi, and in the second test also an island post through
 * GroupIslandApi. Then a second account logs in, opens the home route and taps the discover tab.
 * The world feed's laid-out rows are then read by position. Publishing has to come before the
 * second login, because each API call is made as whichever account logged in last.
 */
package com.quanetia.xindao

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.api2.GroupIslandApi
import app.api2.MoodApi
import com.quanetia.xindao.entity.island.PostPublishBody
import com.quanetia.xindao.entity.mood.MoodPublishBody
import com.quanetia.xindao.route.util.getAppKodein
import kotlinx.coroutines.runBlocking
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.kodein.di.direct
import org.kodein.di.instance
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1600dp")
class DiscoverTabTest {

    @get:Rule
    val backend = Backend()

    @Test
    fun theDiscoverTabsWorldPageShowsEveryonesMoodsNewestFirst() {
        backend.login("13900250001")
        listOf("潮水退了", "月亮很圆").forEach {
            runBlocking { getAppKodein().direct.instance<MoodApi>().publishMood(MoodPublishBody(1, it, null, null, null, "m2", null, null, 0, null)) }
        }
        backend.login("13900250002")
        val home = open("/home/app_home")
        home.findViewById<View>(R.id.ll_tab_discover).tap()
        val feed = home.findViewById<RecyclerView>(R.id.rv_world)
        // The moods were published in list order, so newest first puts the second one at the top.
        // mapNotNull drops any child that has no tv_content label.
        await { (0 until feed.childCount).mapNotNull { feed.getChildAt(it).findViewById<TextView>(R.id.tv_content)?.text?.toString() } == listOf("月亮很圆", "潮水退了") }
    }

    @Test
    fun theWorldFeedsThirdRowIsTheIslandsHotContent() {
        backend.login("13900350001")
        runBlocking { getAppKodein().direct.instance<GroupIslandApi>().publishPost(PostPublishBody("101", content = "晚风里的灯塔")) }
        listOf("一", "二", "三").forEach {
            runBlocking { getAppKodein().direct.instance<MoodApi>().publishMood(MoodPublishBody(1, it, null, null, null, "m2", null, null, 0, null)) }
        }
        backend.login("13900350002")
        val home = open("/home/app_home")
        home.findViewById<View>(R.id.ll_tab_discover).tap()
        val feed = home.findViewById<RecyclerView>(R.id.rv_world)
        // Index 2 is the third laid-out child. The island post was published before the three
        // moods, yet it must sit there rather than in publication order. Safe calls cover the
        // moment when fewer than three rows exist.
        await { feed.getChildAt(2)?.texts()?.contains("晚风里的灯塔") == true }
    }
}
