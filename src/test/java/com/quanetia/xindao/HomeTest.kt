package com.quanetia.xindao

import android.view.View
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class HomeTest {

    @get:Rule
    val backend = Backend()

    private fun shownText(): String? = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }
        ?.findViewById<TextView>(android.R.id.message)?.text?.toString()

    /** Taps [cat] until it tells of an event other than [seen] and returns that event's text. */
    private fun tellsOtherThan(cat: View, seen: String?): String {
        await {
            ShadowDialog.getLatestDialog()?.dismiss()
            cat.tap()
            shownText().let { it != null && it != seen }
        }
        return shownText()!!
    }

    @Test
    fun theCatOnTheHomeIslandTellsWhatItIsUpToInTurn() {
        backend.login("13900030021")
        val home = open("/home/main")
        val cat = home.findViewById<View>(R.id.home_cat)
        val first = tellsOtherThan(cat, null)
        val next = tellsOtherThan(cat, first)
        assertEquals(setOf("小猫在窗台上打盹，尾巴一晃一晃的", "海风变大了，小猫把窗户关上了"), setOf(first, next))
    }
}
