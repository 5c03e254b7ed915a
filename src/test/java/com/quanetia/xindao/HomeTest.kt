package com.quanetia.xindao

import android.view.View
import android.view.ViewGroup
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
            // the next event's request, sent by each tap with content, answers before the next tap
            backend.settle()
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

    @Test
    fun aMoodPickedFromTheHomesPublishRingOpensTheEditorOnThatMood() {
        backend.login("13900480003")
        val home = open("/home/main")
        home.findViewById<View>(R.id.iv_btn_publish).tap()
        val ring = home.findViewById<ViewGroup>(R.id.menus_mood_tags)
        // the ring's second item, the server's second mood tag
        val second = { (0 until ring.childCount).map(ring::getChildAt).firstOrNull { it.tag == 1 } }
        await { second() != null }
        val editor = started { second()!!.tap() }
        await { editor.findViewById<TextView>(R.id.iv_select_mood_text)?.text?.toString() == "开心" }
    }
}
