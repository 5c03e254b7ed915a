/*
 * Covers the course detail page. It can be reached from a lesson mood in the discover feed, where
 * it shows the price and the chapter catalog. An unknown course id produces a toast. Buying with
 * shells deducts the price and marks the course as bought, while a dearer course opens the
 * recharge dialog and takes nothing. Shells are bought by creating an order and completing
 * payments on the backend before the page opens.
 */
package com.quanetia.xindao

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.api2.MoodApi
import app.api2.RechargeService
import com.quanetia.stub.backend.GrowthEndpoints
import com.quanetia.xindao.entity.mood.MoodPublishBody
import com.quanetia.xindao.recharge.dialog.LackBalanceDialog
import com.quanetia.xindao.route.util.getAppKodein
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.kodein.di.direct
import org.kodein.di.instance
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1600dp")
class CourseTest {

    @get:Rule
    val backend = Backend()

    /**
     * Reads only the laid-out children, so the result depends on the tall screen set above.
     */
    private fun RecyclerView.titles() = (0 until childCount).map { getChildAt(it).findViewById<TextView>(R.id.tv_title).text.toString() }

    @Test
    fun aCourseShowsItsPriceAndItsChaptersWithTheFreeLesson() {
        backend.login("13900510004")
        // lessonId ties this mood to lesson "c1-l1"; that link is what the mood detail's course
        // entry follows later.
        runBlocking { getAppKodein().direct.instance<MoodApi>().publishMood(MoodPublishBody(1, "学会了深呼吸", null, null, null, "m2", null, null, 0, null, lessonId = "c1-l1")) }
        // A second account logs in so the mood appears in its discover feed as another user's
        // mood.
        backend.login("13900510005")
        // a mood of the discover world, written after a lesson, leads to its course from its detail
        val home = open("/home/app_home")
        home.findViewById<View>(R.id.ll_tab_discover).tap()
        val feed = home.findViewById<RecyclerView>(R.id.rv_world)
        await { feed.childCount > 0 && feed.getChildAt(0).findViewById<TextView>(R.id.tv_content)?.text?.toString() == "学会了深呼吸" }
        // The tap goes to the row's shadow view, which opens the mood detail activity.
        val mood = started { feed.getChildAt(0).findViewById<View>(R.id.shadow).tap() }
        await { mood.findViewById<TextView>(R.id.tv_content).text.toString() == "学会了深呼吸" }
        val page = started { mood.findViewById<View>(R.id.tv_course).tap() }
        await { page.findViewById<TextView>(R.id.tv_price).text == "50" }
        val catalog = page.findViewById<RecyclerView>(R.id.rv_list)
        await { catalog.childCount == 4 }
        // Chapter headers and lessons are interleaved in one list, and only the first lesson
        // carries the free marker.
        assertEquals(listOf("认识情绪", "1. 认识情绪·第一课 (免费)", "安放情绪", "2. 安放情绪·第一课"), catalog.titles())
    }

    @Test
    fun anUnknownCourseSaysSo() {
        backend.login("13900040002")
        // "gone" is an id the backend has no course for, so the page must report that the course
        // does not exist.
        open("/course/detail") { withString("extras_arg", "gone") }
        await { "课程不存在" in toasts() }
    }

    @Test
    fun aBoughtCourseCostsItsShellsAndADearerOneOffersARecharge() {
        backend.login("13900120001")
        // The "shell60" order credits shells only after completePayments on the next line; the
        // page is opened afterwards so it sees the new balance.
        runBlocking { getAppKodein().direct.instance<RechargeService>().createOrder(3, "shell60", 1) }
        backend.server.completePayments()
        val page = open("/course/detail") { withString("extras_arg", "c1") }
        await { page.findViewById<TextView>(R.id.tv_price).text == "50" }
        page.findViewById<View>(R.id.tv_buy).tap()
        // The latest dialog is the purchase confirmation, and its right button confirms.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_right).tap()
        await { page.findViewById<TextView>(R.id.tv_price).text == "已购买" }
        assertEquals(View.GONE, page.findViewById<View>(R.id.tv_buy).visibility)
        // 60 shells minus the 50-shell price leaves 10.
        assertEquals(10, GrowthEndpoints.of(backend.server).shells("13900120001"))
        // the second course costs 80: the recharge offer shows and nothing is taken
        val dear = open("/course/detail") { withString("extras_arg", "c2") }
        await { dear.findViewById<TextView>(R.id.tv_price).text == "80" }
        dear.findViewById<View>(R.id.tv_buy).tap()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_right).tap()
        // 80 exceeds the remaining 10 shells, so after confirming, the LackBalanceDialog fragment
        // must appear instead of a purchase.
        await { dear.supportFragmentManager.fragments.any { it is LackBalanceDialog } }
        assertEquals("80", dear.findViewById<TextView>(R.id.tv_price).text)
        // The balance still being 10 proves that the failed purchase took nothing.
        assertEquals(10, GrowthEndpoints.of(backend.server).shells("13900120001"))
    }
}
