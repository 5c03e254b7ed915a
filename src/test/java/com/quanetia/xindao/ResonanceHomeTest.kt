/*
 * Checks the home's resonance page. The first test waits until the market and tent containers both
 * get children. The other two publish a mood and read RsnStatFrag, which is nested inside the
 * resonance page's NavHostFragment. When the server has made a match, the page shows the fire
 * count, the match panel and the nickname. When there is no match, it shows only the mood's date.
 */
package com.quanetia.xindao

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.navigation.fragment.NavHostFragment
import app.api2.MoodApi
import com.quanetia.stub.backend.ResonanceEndpoints
import com.quanetia.util.TimeUtils
import com.quanetia.xindao.entity.mood.MoodPublishBody
import com.quanetia.xindao.resonance.HomeMainRsnFrag
import com.quanetia.xindao.resonance.frag.RsnStatFrag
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
class ResonanceHomeTest {

    @get:Rule
    val backend = Backend()

    @Test
    fun theHomeOpensOnTheResonanceSceneWithItsMarketAndTent() {
        backend.login("13900100011")
        val home = open("/home/app_home")
        // A lambda, because the fragment is looked up again until the home has added and resumed
        // it.
        val rsn = { home.supportFragmentManager.fragments.filterIsInstance<HomeMainRsnFrag>().firstOrNull() }
        await { rsn()?.isResumed == true }
        val page = rsn()!!.requireView()
        await { page.findViewById<ViewGroup>(R.id.frag_market).childCount > 0 && page.findViewById<ViewGroup>(R.id.frag_tent).childCount > 0 }
    }

    @Test
    fun theScenesPageShowsMyMoodAndTheFiresItLit() {
        backend.user("13900100022", "晚风")
        backend.user("13900100021", "海岛")
        // The returned mood id ties the server-side match below to this mood.
        val mood = runBlocking { getAppKodein().direct.instance<MoodApi>().publishMood(MoodPublishBody(1, "想去看海", null, null, null, "m2", null, null, 0, null)).data!!.id }
        ResonanceEndpoints.match(backend.server, "13900100021", "13900100022", mood)
        // the profile filled in, as the next login brings it
        backend.login("13900100021")
        val home = open("/home/app_home")
        // The path runs from the resonance page to its NavHostFragment and then to RsnStatFrag;
        // any step may still be missing while loading, hence the null-safe chain in a lambda.
        val stat = {
            home.supportFragmentManager.fragments.filterIsInstance<HomeMainRsnFrag>().firstOrNull()?.childFragmentManager?.fragments
                ?.filterIsInstance<NavHostFragment>()?.firstOrNull()?.childFragmentManager?.fragments?.filterIsInstance<RsnStatFrag>()?.firstOrNull()?.view
        }
        await { stat()?.findViewById<TextView>(R.id.tv_fired_amount)?.text?.toString() == "为1个感同身受的岛友点燃篝火" }
        // This is a separate wait, because the match panel may become visible after the count text
        // is set.
        await { stat()!!.findViewById<View>(R.id.fl_rsn_match).visibility == View.VISIBLE }
        // no one hugged it yet, and the empty-mood words stay hidden
        assertEquals(listOf(View.GONE, View.GONE), listOf(R.id.csl_liked_amount, R.id.tv_empty).map { stat()!!.findViewById<View>(it).visibility })
        assertEquals("海岛", stat()!!.findViewById<TextView>(R.id.tv_nickname).text.toString())
    }

    @Test
    fun myMoodWithNoResonanceYetShowsItsDateAlone() {
        backend.user("13900100031", "海岛")
        val mood = runBlocking { getAppKodein().direct.instance<MoodApi>().publishMood(MoodPublishBody(1, "想去看海", null, null, null, "m2", null, null, 0, null)).data!! }
        backend.login("13900100031")
        val home = open("/home/app_home")
        val stat = {
            home.supportFragmentManager.fragments.filterIsInstance<HomeMainRsnFrag>().firstOrNull()?.childFragmentManager?.fragments
                ?.filterIsInstance<NavHostFragment>()?.firstOrNull()?.childFragmentManager?.fragments?.filterIsInstance<RsnStatFrag>()?.firstOrNull()?.view
        }
        await { stat()?.findViewById<View>(R.id.fl_rsn_match)?.visibility == View.VISIBLE }
        // no one resonated yet: the mood's date, and no description after it
        assertEquals("MM " + TimeUtils.formatDate(mood.publishDate!!), stat()!!.findViewById<TextView>(R.id.tv_rsn_match_area).text.toString())
    }
}
