/*
 * Logs in, switches the home to its discover tab and taps the activity entry once it shows, then
 * expects ActivityMainAct with "a1" in its extras and expects a tap on back to finish it.
 */
package com.quanetia.xindao

import android.view.View
import android.widget.FrameLayout
import androidx.viewpager2.widget.ViewPager2
import com.quanetia.xindao.activities.ActivityMainAct
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ActivitiesTest {

    @get:Rule
    val backend = Backend()

    @Test
    fun theDiscoverTabsActivityEntryOpensTheServersActivityAndBackClosesIt() {
        backend.login("13900230001")
        val home = open("/home/app_home")
        home.findViewById<View>(R.id.ll_tab_discover).tap()
        // The safe calls let the wait go on until the pager is on page 1 and the entry inside
        // fl_activity exists and is visible.
        await { home.findViewById<ViewPager2>(R.id.vp_home).currentItem == 1 && home.findViewById<FrameLayout>(R.id.fl_activity)?.findViewById<View>(R.id.iv_entry)?.visibility == View.VISIBLE }
        val page = started { home.findViewById<FrameLayout>(R.id.fl_activity).findViewById<View>(R.id.iv_entry).tap() }
        assertEquals(ActivityMainAct::class.java, page.javaClass)
        assertEquals("a1", page.intent.getStringExtra("extras_arg"))
        page.findViewById<View>(R.id.iv_back).tap()
        // Nothing drives the activity's lifecycle further, so the test checks that it is finishing
        // rather than destroyed.
        assertTrue(page.isFinishing)
    }
}
