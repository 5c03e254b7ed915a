/*
 * Starts, unlocks and receives invite gift sets from the mine tab's invite gifts page. mine logs
 * in and opens the home on its mine tab. startSet opens the page, waits for its empty "0/0" count,
 * taps the invite button and waits for the set's products to fill the first line. The second test
 * leaves the page, has friends join on the stub server, and reopens the page to see the unlock
 * dialog and receive the set.
 */
package com.quanetia.xindao

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.quanetia.stub.backend.StoreEndpoints
import com.quanetia.xindao.invitegift.GiftUnlockDialog
import com.quanetia.xindao.invitegift.UnlockRewardDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class InviteGiftTest {

    @get:Rule
    val backend = Backend()

    /** Logs [phone] in and opens the home screen on its mine tab. */
    private fun mine(phone: String): FragmentActivity {
        backend.login(phone)
        return open("/home/app_home").also { it.findViewById<View>(R.id.ll_tab_mine).tap() }
    }

    /** Opens the invite gifts page from the mine tab and starts the first set: its products fill the two lines. */
    private fun startSet(home: FragmentActivity): FragmentActivity {
        val page = started { home.findViewById<View>(R.id.mine_menu_invite_gift).tap() }
        await { page.findViewById<TextView>(R.id.tv_unlock_count).text.toString() == "0/0" }
        page.findViewById<View>(R.id.btn_invite).tap()
        // Three products in the first line plus the two in the second make the five gifts counted
        // in "0/5".
        await { page.findViewById<LinearLayout>(R.id.ll_first_line).childCount == 3 }
        return page
    }

    @Test
    fun startingAnInviteSetShowsItsGiftsAndHoldsTheButton() {
        val page = startSet(mine("13900080021"))
        assertEquals(2, page.findViewById<LinearLayout>(R.id.ll_second_line).childCount)
        assertEquals("0/5", page.findViewById<TextView>(R.id.tv_unlock_count).text.toString())
        // The server holds set s1 at status 1 once it has started; receiving it moves it to 3.
        assertEquals(1, StoreEndpoints.of(backend.server).inviteSetStatus("13900080021", "s1"))
        // a set in progress: the button neither starts another nor receives
        assertFalse(page.findViewById<View>(R.id.btn_invite).isEnabled)
    }

    @Test
    fun friendsJoiningUnlocksTheSetAndItsButtonReceivesIt() {
        val home = mine("13900080022")
        // Backing out lets the page reopened below load the unlocked state afresh.
        startSet(home).findViewById<View>(R.id.iv_back).tap()
        StoreEndpoints.of(backend.server).friendsJoined("13900080022")
        val page = started { home.findViewById<View>(R.id.mine_menu_invite_gift).tap() }
        val unlocked = { page.supportFragmentManager.fragments.filterIsInstance<GiftUnlockDialog>().firstOrNull()?.view }
        await { unlocked() != null }
        // The unlock dialog lists the set's five products, 海风套装1 to 海风套装5.
        assertTrue(unlocked()!!.texts().containsAll((1..5).map { "海风套装$it" }))
        unlocked()!!.findViewById<View>(R.id.btn_confirm).tap()
        assertTrue(page.findViewById<View>(R.id.btn_invite).isEnabled)
        page.findViewById<View>(R.id.btn_invite).tap()
        val received = { page.supportFragmentManager.fragments.filterIsInstance<UnlockRewardDialog>().firstOrNull()?.view }
        await { received() != null }
        assertEquals(3, StoreEndpoints.of(backend.server).inviteSetStatus("13900080022", "s1"))
        // Receiving one set opens the next one, whose unlocking has started, so the button is held
        // again.
        assertEquals("灯塔套装已开启解锁", received()!!.findViewById<TextView>(R.id.tv_unlock_title).text.toString())
        assertEquals("海风套装已领取", received()!!.findViewById<TextView>(R.id.tv_unlock_reward).text.toString())
        assertFalse(page.findViewById<View>(R.id.btn_invite).isEnabled)
    }
}
