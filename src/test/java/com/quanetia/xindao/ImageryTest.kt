/*
 * Tries on and buys a single imagery piece in the market, which opens from the market entry of the
 * home's resonance scene. market() waits for that entry and starts the market from it. tryOn waits
 * for the named piece in the adapter's data, scrolls to it, taps its row and checks that the
 * BuyImageryDialog names it. One test first funds shells through a recharge order that the stub
 * server settles; the other buys with none and expects the lack-of-balance dialog.
 */
package com.quanetia.xindao

import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.api2.RechargeService
import com.chad.library.adapter.base.BaseQuickAdapter
import com.quanetia.stub.backend.MediaEndpoints
import com.quanetia.xindao.entity.market.ProdSuitBean
import com.quanetia.xindao.imagery.BuyImageryDialog
import com.quanetia.xindao.resonance.HomeMainRsnFrag
import com.quanetia.xindao.route.util.getAppKodein
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.kodein.di.direct
import org.kodein.di.instance
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ImageryTest {

    @get:Rule
    val backend = Backend()

    /** The market as the home's resonance scene opens it from its market entry. */
    private fun market(): FragmentActivity {
        val home = open("/home/app_home")
        // Evaluated again on each poll, as the resonance fragment and its view may not exist yet.
        val entry = { home.supportFragmentManager.fragments.filterIsInstance<HomeMainRsnFrag>().firstOrNull()?.view?.findViewById<View>(R.id.iv_market) }
        await { entry() != null }
        return started { entry()!!.tap() }
    }

    /** The try-on dialog of the market's single piece [name] (type 2), not bought yet. */
    private fun tryOn(market: FragmentActivity, name: String): BuyImageryDialog {
        val list = market.findViewById<RecyclerView>(R.id.rv_imagery)
        val names = { (list.adapter as BaseQuickAdapter<*, *>).data.map { (it as ProdSuitBean).name } }
        await { name in names() }
        // The index in the adapter data is the position to scroll to; rows are then found by their
        // text, since child order in the RecyclerView need not match adapter positions.
        list.scrollToPosition(names().indexOf(name))
        await { row(list, name) != null }
        row(list, name)!!.tap()
        val dialog = market.supportFragmentManager.fragments.filterIsInstance<BuyImageryDialog>().single()
        assertEquals(name, dialog.requireView().findViewById<TextView>(R.id.tv_name).text.toString())
        return dialog
    }

    private fun row(list: RecyclerView, name: String) = (0 until list.childCount).map(list::getChildAt).firstOrNull { it.withText(name) != null }

    @Test
    fun aSinglePieceOfTheMarketIsTriedOnAndBoughtWithShells() {
        backend.login("13900620001")
        // Ordered as the logged-in user through the app's own RechargeService; completePayments
        // then settles it, so the shells are there before the market loads.
        runBlocking { getAppKodein().direct.instance<RechargeService>().createOrder(3, "shell300", 1) }
        backend.server.completePayments()
        val market = market()
        val dialog = tryOn(market, "星河外套")
        assertEquals("60", dialog.requireView().findViewById<TextView>(R.id.tv_price).text.toString())
        dialog.requireView().findViewById<View>(R.id.btn_buy).tap()
        await { "购买成功" in toasts() }
        assertEquals(setOf("m102"), MediaEndpoints.boughtBy(backend.server, "13900620001"))
        val shells = market.findViewById<View>(R.id.fl_shell).findViewById<TextView>(R.id.tv_balance)
        // 240 left after a 60-shell price means the order credited 300 shells.
        await { shells.text.toString() == "240" }
        val list = market.findViewById<RecyclerView>(R.id.rv_imagery)
        await { row(list, "星河外套")?.findViewById<View>(R.id.btn_use)?.visibility == View.VISIBLE }
        // A bought piece shows its use button, while its price keeps its space but is hidden.
        assertEquals(View.INVISIBLE, row(list, "星河外套")!!.findViewById<View>(R.id.fl_price).visibility)
    }

    @Test
    fun aPieceTheShellsDoNotCoverStaysUnboughtAndTheLackOfBalanceIsShown() {
        backend.login("13900620002")
        val market = market()
        val dialog = tryOn(market, "星河外套")
        dialog.requireView().findViewById<View>(R.id.btn_buy).tap()
        await { dialog.isDetached || !dialog.isAdded }
        assertTrue(MediaEndpoints.boughtBy(backend.server, "13900620002").isEmpty())
        // Looked up by simple class name rather than by class.
        assertNotNull(market.supportFragmentManager.fragments.firstOrNull { it.javaClass.simpleName == "LackBalanceDialog" })
    }
}
