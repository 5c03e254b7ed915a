/*
 * Checks reporting and blacklisting from the world feed. One account publishes a mood, and a
 * second account opens the discover tab. The second account reports the mood's card with the
 * second reason, then blacklists its author. The stub server's stored reports and the blacklist
 * API confirm both steps. The h1600dp qualifier runs the test on a screen 1600dp tall.
 */
package com.quanetia.xindao

import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.api2.MoodApi
import com.quanetia.stub.backend.AccountEndpoints
import com.quanetia.xindao.entity.mood.MoodPublishBody
import com.quanetia.xindao.report.ReportListDialog
import com.quanetia.xindao.report.ReportMenuDialog
import com.quanetia.xindao.route.util.getAppKodein
import com.quanetia.xindao.route.util.userInfo
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.kodein.di.direct
import org.kodein.di.instance
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1600dp")
class ReportTest {

    @get:Rule
    val backend = Backend()

    /** Opens the report menu of the world feed's first card. */
    private fun FragmentActivity.menu(feed: RecyclerView): View {
        feed.getChildAt(0).findViewById<View>(R.id.iv_admin_menu).tap()
        // Only a menu that is still showing is taken, because the menu is opened twice and the
        // first dialog may still be among the fragments.
        val dialog = { supportFragmentManager.fragments.filterIsInstance<ReportMenuDialog>().firstOrNull { it.dialog?.isShowing == true } }
        await { dialog()?.view != null }
        return dialog()!!.requireView()
    }

    @Test
    fun reportingAMoodOnTheWorldFeedSendsTheReasonAndBlackingItsAuthorListsThem() {
        backend.login("13900450001")
        val author = userInfo!!.uuid!!
        // The id in the publish response is checked later against the report the server stored.
        val mood = runBlocking { getAppKodein().direct.instance<MoodApi>().publishMood(MoodPublishBody(1, "潮水退了", null, null, null, "m2", null, null, 0, null)) }
        backend.login("13900450002")
        val home = open("/home/app_home")
        home.findViewById<View>(R.id.ll_tab_discover).tap()
        val feed = home.findViewById<RecyclerView>(R.id.rv_world)
        // The wait lasts until the first card is the published mood, so the menu opened below
        // belongs to it.
        await { feed.getChildAt(0)?.texts()?.contains("潮水退了") == true }

        home.menu(feed).findViewById<View>(R.id.tv_report).tap()
        // single() requires exactly one ReportListDialog after the report option is tapped.
        val reasons = home.supportFragmentManager.fragments.filterIsInstance<ReportListDialog>().single().requireView().findViewById<ViewGroup>(R.id.ll_reasons)
        reasons.getChildAt(1).tap()
        await { "举报成功，等待核实中" in toasts() }
        // the mood's id, the second reason, and a mood's source type
        assertEquals(listOf("${mood.data!!.id} 2 3"), AccountEndpoints.reports(backend.server))

        home.menu(feed).findViewById<View>(R.id.tv_black).tap()
        await { "已将Ta加入黑名单" in toasts() }
        val blacklist = runBlocking { getAppKodein().direct.instance<MoodApi>().getBlacklist().data!! }
        // The blacklist must hold the mood's author and no one else.
        assertEquals(listOf(author), blacklist.map { it.uuid })
    }
}
