/*
 * Three home screen checks. The first covers the mine drawer's campsite dialog listing the
 * server's campsites. The second covers the resonance page's mailbox signalling a waiting letter
 * and opening the postcards. The third covers the drawer's face switch toggling userInfo.faceShow.
 * Views that appear later are reached through lambdas read again inside await. The knob's position
 * is read from its FrameLayout gravity: START after the first tap, END after the second.
 */
package com.quanetia.xindao

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.api2.PostcardApi
import com.quanetia.xindao.entity.letter.LetterCacheBody
import com.quanetia.xindao.postcard.PostcardMainAct
import com.quanetia.xindao.resonance.HomeMainRsnFrag
import com.quanetia.xindao.route.util.getAppKodein
import com.quanetia.xindao.route.util.userInfo
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.kodein.di.direct
import org.kodein.di.instance
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class HomeMainTest {

    @get:Rule
    val backend = Backend()

    @Test
    fun theDrawersCampsiteShowsTheCampsitesTheServerLists() {
        backend.login("13900260001")
        val home = open("/home/app_home")
        home.findViewById<View>(R.id.ll_tab_mine).tap()
        home.findViewById<View>(R.id.mine_menu_campsite).tap()
        // The dialog is looked up under the literal string tag "javaClass".
        val dialog = { home.supportFragmentManager.findFragmentByTag("javaClass")?.view }
        await { dialog()?.findViewById<TextView>(R.id.tv_name)?.text?.toString() == "心岛QQ群" }
        // The adapter count is checked rather than the laid-out children, so all three campsites
        // count even if not all rows are on screen.
        assertEquals(3, dialog()!!.findViewById<RecyclerView>(R.id.rv_campsite_list).adapter!!.itemCount)
        assertEquals("加入QQ群", dialog()!!.findViewById<TextView>(R.id.btn_join).text.toString())
    }

    @Test
    fun aLetterWaitingShowsOnTheHomesMailboxWhichOpensThePostcards() {
        // backend.user returns the new account's uuid, which serves as the letter's receiver. The
        // letter is then sent as the account created after it.
        val reader = backend.user("13900260002", "小鹿")
        backend.user("13900260003", "海鸥")
        runBlocking { getAppKodein().direct.instance<PostcardApi>().sendLetter(LetterCacheBody(receiverUuid = reader, content = "你好呀", stampId = "2")) }
        backend.login("13900260002")
        val home = open("/home/app_home")
        // The mailbox fragment sits in the resonance fragment's child fragment manager, in the
        // frag_pop_mail container.
        val mail = { home.supportFragmentManager.fragments.filterIsInstance<HomeMainRsnFrag>().firstOrNull()?.childFragmentManager?.findFragmentById(R.id.frag_pop_mail)?.view }
        await { mail()?.findViewById<View>(R.id.iv_mail_tips)?.visibility == View.VISIBLE }
        // Tapping the mailbox's first child must start PostcardMainAct.
        assertTrue(started { (mail() as android.view.ViewGroup).getChildAt(0).tap() } is PostcardMainAct)
    }

    @Test
    fun theDrawersFaceSwitchMasksTheFaceAndShowsItAgain() {
        backend.login("13900360001")
        val home = open("/home/app_home")
        home.findViewById<View>(R.id.ll_tab_mine).tap()
        val switch = home.findViewById<ViewGroup>(R.id.fl_face_switch)
        // The gravity of the knob, two levels below the switch. It is null while those views or
        // their FrameLayout params are not in place.
        val knob = { ((switch.getChildAt(0) as? ViewGroup)?.getChildAt(0)?.layoutParams as? FrameLayout.LayoutParams)?.gravity }
        // the user info the home asks for on opening answers first: arriving after the switch's, it would set the face back
        backend.settle()
        switch.tap()
        await { knob() == Gravity.START }
        // The knob at START pairs with faceShow 0, and the knob back at END with faceShow 1.
        assertEquals(0, userInfo!!.faceShow)
        switch.tap()
        await { knob() == Gravity.END }
        assertEquals(1, userInfo!!.faceShow)
    }
}
