/*
 * Checks the month list that a push link opens. Two moods are published through MoodApi before the
 * home screen and the link open. The screen must then count two moods on one day, label the
 * current month, and offer only earlier months.
 */
package com.quanetia.xindao

import android.view.View
import android.widget.TextView
import app.api2.MoodApi
import com.quanetia.xindao.entity.mood.MoodPublishBody
import com.quanetia.xindao.route.util.getAppKodein
import java.util.Calendar
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.kodein.di.direct
import org.kodein.di.instance
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MonthListTest {

    @get:Rule
    val backend = Backend()

    @Test
    fun theMonthListOpenedByAPushShowsThisMonthsBrief() {
        backend.login("13900250001")
        runBlocking {
            val api = getAppKodein().direct.instance<MoodApi>()
            // Both moods are published on the same day, which is why the day count checked below
            // is "1".
            for (text in listOf("晴天", "海边散步")) api.publishMood(MoodPublishBody(1, text, null, null, null, "m2", null, null, 1, null))
        }
        open("/home/app_home")
        val list = openedByPush("xindao://jumpPage/scenes/month_diary")
        // two moods, both today
        await {
            list.findViewById<TextView>(R.id.tv_mood_count).text.toString() == "2" &&
                list.findViewById<TextView>(R.id.tv_day_count).text.toString() == "1"
        }
        // Calendar.MONTH is zero-based, so one is added; in January the expected label starts with
        // 1.
        assertEquals("${Calendar.getInstance()[Calendar.MONTH] + 1}月", list.findViewById<TextView>(R.id.tv_month).text.toString())
        // the months run from before the user joined to this one, the last: none comes after it
        assertEquals(View.VISIBLE, list.findViewById<View>(R.id.iv_month_left).visibility)
        // The current month is the last, so the arrow to a later month is hidden while the one to
        // earlier months shows.
        assertEquals(View.INVISIBLE, list.findViewById<View>(R.id.iv_month_right).visibility)
    }
}
