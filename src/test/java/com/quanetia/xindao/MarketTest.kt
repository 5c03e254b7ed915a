package com.quanetia.xindao

import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.api2.RechargeService
import com.chad.library.adapter.base.BaseQuickAdapter
import com.quanetia.xindao.decoration.DecorationAct
import com.quanetia.xindao.furniture.dialog.FurnitureSuitDialog
import com.quanetia.xindao.recharge.RechargeAct
import com.quanetia.xindao.route.util.getAppKodein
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
class MarketTest {

    @get:Rule
    val backend = Backend()

    @Test
    fun theMarketListsItsImagerySuitsAndOffersTheFirstRecharge() {
        backend.login("13900080041")
        val page = open("/market/main")
        val list = page.findViewById<RecyclerView>(R.id.rv_imagery)
        val names = { (0 until list.childCount).mapNotNull { list.getChildAt(it).findViewById<TextView>(R.id.tv_name)?.text?.toString() } }
        await { names().firstOrNull() == "海盐心之衣" }
        assertEquals(6, (list.adapter as BaseQuickAdapter<*, *>).data.size)
        // the furniture suits' row, a suit with its price
        val suits = page.findViewById<RecyclerView>(R.id.rv_furniture)
        val prices = { (0 until suits.childCount).map { suits.getChildAt(it).findViewById<TextView>(R.id.tv_price).text.toString() } }
        await { prices() == listOf("40", "20") }
        // a user who never recharged is offered the first-recharge suit
        await { page.findViewById<View>(R.id.iv_firstrecharge).visibility == View.VISIBLE }
        // whose suit is got by recharging
        page.findViewById<View>(R.id.iv_firstrecharge).tap()
        val offer = page.supportFragmentManager.fragments.filterIsInstance<FurnitureSuitDialog>().single().requireView().findViewById<TextView>(R.id.btn_recharge)
        assertEquals("去获得", offer.text.toString())
        assertTrue(started { offer.tap() } is RechargeAct)
    }

    /** The market's first furniture suit's row (木屋小桌, 40 shells), once the row shows. */
    private fun FragmentActivity.firstSuit(): View {
        val suits = findViewById<RecyclerView>(R.id.rv_furniture)
        await { suits.childCount == 2 }
        return suits.getChildAt(0)
    }

    @Test
    fun aFurnitureSuitBoughtInTheMarketShowsItsUseThereWhichOpensTheDecoration() {
        backend.login("13900080042")
        // the row's suit dialog buys it
        val buy = { market: FragmentActivity ->
            market.firstSuit().tap()
            market.supportFragmentManager.fragments.filterIsInstance<FurnitureSuitDialog>().single().requireView().findViewById<View>(R.id.btn_confirm).tap()
            backend.settle()
        }
        // short shells leave it unbought: the market opened again shows its price, no use
        buy(open("/market/main"))
        val market = open("/market/main")
        assertEquals("40", market.firstSuit().findViewById<TextView>(R.id.tv_price).text.toString())
        assertEquals(View.INVISIBLE, market.firstSuit().findViewById<View>(R.id.btn_use).visibility)
        // with 60 shells it is bought, and the market opened again offers its use
        runBlocking { getAppKodein().direct.instance<RechargeService>().createOrder(3, "shell60", 1) }
        backend.server.completePayments()
        buy(market)
        val use = open("/market/main").firstSuit().findViewById<View>(R.id.btn_use)
        assertEquals(View.VISIBLE, use.visibility)
        assertTrue(started { use.tap() } is DecorationAct)
    }
}
