/*
 * Checks that the home's mood button opens the challenge warehouse, whose first recommendation is
 * the 21-day mood challenge with a join button, and that tapping that row opens the challenge
 * detail for "dc1". The settle call before opening the warehouse keeps a stale app-wide challenge
 * from leaking in from an earlier test's user.
 */
package com.quanetia.xindao

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quanetia.xindao.dailychallenge.detail.ChallengeDetailAct
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ChallengeWarehouseTest {

    @get:Rule
    val backend = Backend()

    @Test
    fun theWarehouseRecommendsAChallengeToJoinAndOpensIt() {
        backend.login("13900330001")
        val home = open("/home/main")
        // the user's daily challenge the home asks for on opening answers first: until then the app-wide store holds the last user's
        backend.settle()
        // started returns the activity launched by the click, here the warehouse page.
        val warehouse = started { home.findViewById<View>(R.id.iv_btn_mood).performClick() }
        val list = warehouse.findViewById<RecyclerView>(R.id.rv_entry_rc)
        await { list.childCount > 0 }
        val row = list.getChildAt(0)
        // Only the first laid-out row is checked; the expected title and the visible join button
        // both come from the stub backend's data.
        assertEquals("21天心情打卡", row.findViewById<TextView>(R.id.tv_title).text.toString())
        assertEquals(View.VISIBLE, row.findViewById<View>(R.id.btn_join).visibility)
        val detail = started { row.tap() }
        // The row tap must launch ChallengeDetailAct with the challenge id "dc1" in the
        // "extras_arg" extra.
        assertEquals(ChallengeDetailAct::class.java, detail.javaClass)
        assertEquals("dc1", detail.intent.getStringExtra("extras_arg"))
    }
}
