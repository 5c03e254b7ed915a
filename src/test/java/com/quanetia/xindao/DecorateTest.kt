package com.quanetia.xindao

import android.graphics.drawable.ColorDrawable
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.api2.RechargeService
import com.quanetia.stub.backend.MediaEndpoints
import com.quanetia.xindao.imagery.ImagerySuitDialog
import com.quanetia.xindao.imagery.ProdSuitBoughtDialog
import com.quanetia.xindao.route.util.getAppKodein
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.kodein.di.direct
import org.kodein.di.instance
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DecorateTest {

    @get:Rule
    val backend = Backend()

    @Test
    fun aSuitBoughtInTheMarketIsPutOnFromItsBoughtDialogAndSaved() {
        backend.login("13900180001")
        runBlocking { getAppKodein().direct.instance<RechargeService>().createOrder(3, "shell60", 1) }
        backend.server.completePayments()
        val market = open("/market/main")
        val list = market.findViewById<RecyclerView>(R.id.rv_imagery)
        await { list.childCount >= 3 }
        list.getChildAt(0).tap()
        val dialog = market.supportFragmentManager.fragments.filterIsInstance<ImagerySuitDialog>().single()
        dialog.requireView().findViewById<View>(R.id.btn_confirm).tap()
        await { "购买成功" in toasts() }

        // the bought dialog's use button opens the decorate page wearing the suit
        val bought = { market.supportFragmentManager.fragments.filterIsInstance<ProdSuitBoughtDialog>().firstOrNull() }
        await { bought()?.view != null }
        val decorate = started { bought()!!.requireView().findViewById<View>(R.id.btn_use).tap() }
        val background = decorate.findViewById<View>(R.id.fl_background)
        await { (background.background as? ColorDrawable)?.color == 0xFF88C8E0.toInt() }
        decorate.findViewById<View>(R.id.tv_save).tap()
        await { decorate.getString(R.string.imagery_saved) in toasts() }
        assertEquals(setOf("s101", "s102"), MediaEndpoints.wornBy(backend.server, "13900180001").toSet())
    }

    @Test
    fun aBackgroundPutOnFromItsPageInTheDrawersDecorateIsSaved() {
        backend.login("13900180002")
        val home = open("/home/app_home")
        home.findViewById<View>(R.id.ll_tab_mine).tap()
        val decorate = started { home.findViewById<View>(R.id.slider_menu_imagery).tap() }
        // the first type's page: the free top can be put on, the one for shells not
        val props = { decorate.findViewById<RecyclerView>(R.id.rv_prop_page) }
        val rows = { (0 until props().childCount).map { props().getChildAt(it) }.filter { it.findViewById<View>(R.id.v_back) != null } }
        await { rows().size == 2 }
        assertEquals(listOf(true, false), rows().map { it.findViewById<View>(R.id.v_back).isEnabled })
        decorate.findViewById<View>(R.id.ll_categories).withText("背景")!!.tap()
        await { rows().size == 2 && "海边黄昏" in props().texts() }
        val row = { rows().first { "海边黄昏" in it.texts() } }
        row().tap()
        await { (decorate.findViewById<View>(R.id.fl_background).background as? ColorDrawable)?.color == 0xFF336699.toInt() }
        await { row().findViewById<View>(R.id.v_back).isSelected }
        decorate.findViewById<View>(R.id.tv_save).tap()
        await { decorate.getString(R.string.imagery_saved) in toasts() }
        assertEquals(listOf("b501"), MediaEndpoints.wornBy(backend.server, "13900180002").toList())
    }
}
