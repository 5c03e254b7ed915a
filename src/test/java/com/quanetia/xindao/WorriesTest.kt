/*
 * Checks that a worry written from the worries home reaches another user. The first user opens the
 * worries home from the mailbox, writes a long text and confirms sending in the dialog. Once the
 * editor has closed, a second user opens the worries box and expects that text, unchanged, as the
 * first row's summary.
 */
package com.quanetia.xindao

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class WorriesTest {

    @get:Rule
    val backend = Backend()

    /** The first row's summary of the worries box on [home], once it shows one. */
    private fun firstWorry(home: androidx.fragment.app.FragmentActivity): String {
        await { home.findViewById<RecyclerView>(R.id.rv_worries_letter)?.getChildAt(0) != null }
        // Reads the row found after the wait; the summary is compared whole, so any shortening of
        // the text fails the check.
        return home.findViewById<RecyclerView>(R.id.rv_worries_letter).getChildAt(0).findViewById<TextView>(R.id.tv_worries_summary).text.toString()
    }

    @Test
    fun aWorryWrittenFromTheWorriesHomeShowsInAnotherUsersWorriesBox() {
        backend.user("13900460021", "小雨")
        val box = mailbox()
        val home = started { box.findViewById<View>(R.id.iv_worries_entry).tap() }
        val editor = started { home.findViewById<View>(R.id.btn_go_write).tap() }
        // The sentence is repeated four times, and the summary must still show the whole text
        // unchanged.
        val text = "最近总是睡不着，不知道该和谁说。".repeat(4)
        editor.findViewById<EditText>(R.id.et_content).setText(text)
        editor.findViewById<View>(R.id.ll_btn_send).tap()
        // The send tap asks for confirmation, and the dialog's right button gives it.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_right).tap()
        // The editor finishing marks the send as done, so the second user is set up only after
        // that.
        await { editor.isFinishing }

        backend.user("13900460022", "阿海")
        assertEquals(text, firstWorry(open("/letter/worries_home")))
    }
}
