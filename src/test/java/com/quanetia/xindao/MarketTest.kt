package com.quanetia.xindao

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.quanetia.xindao.furniture.dialog.FurnitureSuitDialog
import com.quanetia.xindao.recharge.RechargeAct
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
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
}
