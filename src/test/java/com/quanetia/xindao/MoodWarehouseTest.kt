/*
 * Two tests cover the mood warehouse. One seeds two moods for today, opens the warehouse from
 * home, and checks the rows, the month title, both month arrows and the challenge corner. The
 * other builds the day curve view alone and checks that setting it to no points makes it redraw.
 */
package com.quanetia.xindao

import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.api2.MoodApi
import com.quanetia.xindao.entity.mood.MoodPublishBody
import com.quanetia.xindao.route.util.getAppKodein
import com.quanetia.xindao.scenes.warehouse.widget.DiaryBendLineView
import com.quanetia.xindao.scenes.warehouse.widget.DiaryBendPoint
import java.util.Calendar
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.kodein.di.direct
import org.kodein.di.instance
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MoodWarehouseTest {

    @get:Rule
    val backend = Backend()

    @Test
    fun theWarehouseFromHomeShowsThisMonthsMoods() {
        backend.login("13900150001")
        runBlocking {
            val api = getAppKodein().direct.instance<MoodApi>()
            // Both moods are published now, so both rows carry today's date.
            for (text in listOf("晴天", "海边散步")) api.publishMood(MoodPublishBody(1, text, null, null, null, "m2", null, null, 1, null))
        }
        val home = open("/home/main")
        // the user's daily challenge the home asks for on opening answers first: until then the app-wide store holds the last user's
        backend.settle()
        val warehouse = started { home.findViewById<View>(R.id.iv_btn_mood).performClick() }
        val list = warehouse.findViewById<RecyclerView>(R.id.rv)
        // a row a mood, its day on it
        val today = java.text.SimpleDateFormat("MM-dd", java.util.Locale.US).format(java.util.Date())
        // The rows are bound after the list loads, so the count is awaited before the rows are
        // read.
        await { list.childCount == 2 }
        assertEquals(listOf(today, today), (0 until 2).map { list.getChildAt(it).findViewById<TextView>(R.id.tv_day).text.toString() })
        // `Calendar.MONTH` counts from zero, so one is added: March is 2 and is shown as "3月".
        assertEquals("${Calendar.getInstance()[Calendar.MONTH] + 1}月", warehouse.findViewById<TextView>(R.id.tv_month).text.toString())
        // no moods before this month and none after it: neither arrow leads anywhere
        assertFalse(warehouse.findViewById<View>(R.id.iv_month_left).isEnabled)
        assertFalse(warehouse.findViewById<View>(R.id.iv_month_right).isEnabled)
        // the daily challenge's corner with its recommended challenges sits under the month
        assertNotNull(warehouse.findViewById<RecyclerView>(R.id.rv_entry_rc))
    }

    @Test
    fun theDayCurveIsDrawnAgainWhenItsPointsAreGone() {
        // A bare `FragmentActivity` hosts the view, so this test needs no login or server data.
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val curve = DiaryBendLineView(host).also { host.setContentView(it) }
        curve.setData(listOf(DiaryBendPoint(10, 80)))
        // The flag is cleared after the first `setData`, so only the invalidation caused by the
        // empty list is measured.
        shadowOf(curve).clearWasInvalidated()
        curve.setData(emptyList())
        assertTrue(shadowOf(curve).wasInvalidated())
    }
}
