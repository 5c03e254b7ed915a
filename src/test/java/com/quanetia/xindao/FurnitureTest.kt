package com.quanetia.xindao

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.api2.AppApi
import app.api2.RechargeService
import com.quanetia.xindao.furniture.dialog.NoBalanceDialog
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
class FurnitureTest {

    @get:Rule
    val backend = Backend()

    private fun shells() = runBlocking { getAppKodein().direct.instance<AppApi>().getCoinBalance() }.data!!.shellAmount

    /** The shop's item named [name] (a row of the shown category's list), once it shows. */
    private fun FragmentActivity.shopItem(name: String): View {
        fun find(view: View): View? = when {
            view is TextView && view.text == name && view.isShown -> view
            view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it)) }
            else -> null
        }
        await { find(findViewById(R.id.fl_furniture_shop)) != null }
        var item = find(findViewById(R.id.fl_furniture_shop))!!
        while (item.parent !is RecyclerView) item = item.parent as View
        return item
    }

    private fun FragmentActivity.price(name: String) =
        shopItem(name).findViewById<TextView>(R.id.tv_product_price).text.toString()

    @Test
    fun aBoughtSofaCostsItsShellsAndShowsAsOwned() {
        backend.login("13900030001")
        runBlocking { getAppKodein().direct.instance<RechargeService>().createOrder(3, "shell60", 1) }
        backend.server.completePayments()
        val shop = open("/furniture/main")
        assertEquals("30", shop.price("藤编沙发"))
        shop.shopItem("藤编沙发").tap()
        await { shop.price("藤编沙发") == "已拥有" }
        assertEquals("购买成功", lastToast())
        assertEquals(30, shells())
    }

    @Test
    fun aSofaDearerThanTheBalanceOffersARecharge() {
        backend.login("13900030002")
        val shop = open("/furniture/main")
        shop.shopItem("藤编沙发").tap()
        await { shop.supportFragmentManager.fragments.any { it is NoBalanceDialog } }
        assertEquals("30", shop.price("藤编沙发"))
        assertEquals(0, shells())
    }
}
