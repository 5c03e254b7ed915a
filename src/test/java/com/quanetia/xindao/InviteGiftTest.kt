package com.quanetia.xindao

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.quanetia.stub.backend.StoreEndpoints
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class InviteGiftTest {

    @get:Rule
    val backend = Backend()

    @Test
    fun startingAnInviteSetShowsItsGiftsAndHoldsTheButton() {
        backend.login("13900080021")
        val home = open("/home/app_home")
        home.findViewById<View>(R.id.ll_tab_mine).tap()
        val page = started { home.findViewById<View>(R.id.mine_menu_invite_gift).tap() }
        val count = page.findViewById<TextView>(R.id.tv_unlock_count)
        await { count.text.toString() == "0/0" }
        page.findViewById<View>(R.id.btn_invite).tap()
        await { page.findViewById<LinearLayout>(R.id.ll_first_line).childCount == 3 }
        assertEquals(2, page.findViewById<LinearLayout>(R.id.ll_second_line).childCount)
        assertEquals("0/5", count.text.toString())
        assertEquals(1, StoreEndpoints.of(backend.server).inviteSetStatus("13900080021", "s1"))
        // a set in progress: the button neither starts another nor receives
        assertFalse(page.findViewById<View>(R.id.btn_invite).isEnabled)
    }
}
