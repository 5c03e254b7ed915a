/*
 * Exercises the furniture shop: buying a sofa with shells, placing an owned sofa in a room, and
 * getting a recharge offer when the balance is short. Shells are bought by creating an order
 * through RechargeService and having the stub server complete its payments, and shells() reads the
 * balance back through AppApi. shopItem searches the shop's view tree for a shown TextView with
 * the item's name and climbs to the RecyclerView row that holds it. price reads that row's price
 * label, which is expected to change to an owned label once the item is bought.
 */
package com.quanetia.xindao

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.api2.AppApi
import app.api2.FurnitureApi
import com.quanetia.stub.backend.IslandEndpoints
import com.quanetia.xindao.decoration.SceneOptionsDialog
import app.api2.RechargeService
import com.quanetia.xindao.furniture.dialog.NoBalanceDialog
import com.quanetia.xindao.resonance.HomeMainRsnFrag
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

    /**
     * Blocks on the balance call and throws a NullPointerException if the response carries no
     * data.
     */
    private fun shells() = runBlocking { getAppKodein().direct.instance<AppApi>().getCoinBalance() }.data!!.shellAmount

    /** The shop's item named [name] (a row of the shown category's list), once it shows. */
    private fun FragmentActivity.shopItem(name: String): View {
        // The search is depth first, taking children in order. Only shown views match, so a row in
        // a hidden category list is skipped.
        fun find(view: View): View? = when {
            view is TextView && view.text == name && view.isShown -> view
            view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it)) }
            else -> null
        }
        // await repeats the search until the row shows, and the search then runs once more to
        // return it.
        await { find(findViewById(R.id.fl_furniture_shop)) != null }
        var item = find(findViewById(R.id.fl_furniture_shop))!!
        // The loop climbs until the direct parent is a RecyclerView, so the result is the row
        // itself. Text outside any list would climb to the root, whose parent is not a View, and
        // the cast would throw.
        while (item.parent !is RecyclerView) item = item.parent as View
        return item
    }

    private fun FragmentActivity.price(name: String) =
        shopItem(name).findViewById<TextView>(R.id.tv_product_price).text.toString()

    @Test
    fun aBoughtSofaCostsItsShellsAndShowsAsOwned() {
        backend.login("13900480002")
        // One order of the shell60 product. Since the 30-shell sofa later leaves 30, the completed
        // payment must add 60.
        runBlocking { getAppKodein().direct.instance<RechargeService>().createOrder(3, "shell60", 1) }
        backend.server.completePayments()
        // from the home's resonance page: its market, then the market's furniture
        val home = open("/home/app_home")
        // The resonance fragment and its market view may not exist yet when the home opens, so
        // this lambda is evaluated again inside await.
        val market = { home.supportFragmentManager.fragments.filterIsInstance<HomeMainRsnFrag>().firstOrNull()?.view?.findViewById<View>(R.id.iv_market) }
        await { market() != null }
        // The inner started returns the market activity opened by the market tap. The outer one
        // returns the shop opened by the market's furniture button.
        val shop = started { started { market()!!.tap() }.findViewById<View>(R.id.iv_furniture).tap() }
        assertEquals("30", shop.price("藤编沙发"))
        shop.shopItem("藤编沙发").tap()
        await { shop.price("藤编沙发") == "已拥有" }
        await { "购买成功" in toasts() }
        // The sofa's 30 is taken from the 60 the order added, leaving 30.
        assertEquals(30, shells())
    }

    @Test
    fun anOwnedSofaIsPlacedInTheLivingRoom() {
        backend.login("13900030003")
        runBlocking {
            getAppKodein().direct.instance<RechargeService>().createOrder(3, "shell60", 1)
            backend.server.completePayments()
            // The purchase comes after completePayments in the same blocking call, so the balance
            // already covers the price.
            getAppKodein().direct.instance<FurnitureApi>().buyFurniture("sofa01")
        }
        val shop = open("/furniture/main")
        await { shop.price("藤编沙发") == "已拥有" }
        // Tapping an owned item opens a further activity. Its room choice comes from the single
        // SceneOptionsDialog among that activity's fragments.
        val room = started { shop.shopItem("藤编沙发").tap() }
        // a sofa fits the living room only: the other rooms can't be chosen
        val rooms = room.supportFragmentManager.fragments.single { it is SceneOptionsDialog }.requireView()
        assertEquals(false, rooms.findViewById<View>(R.id.v_option_bedroom).isEnabled)
        rooms.findViewById<View>(R.id.v_option_livingroom).tap()
        // Waits until the stub server's placement record for this account and item reads the
        // expected value.
        await { IslandEndpoints.placed(backend.server, "13900030003", "sofa01") == "1 0" }
        val placedPieces = room.findViewById<RecyclerView>(R.id.rv_furniture)
        await {
            (0 until placedPieces.childCount).map { placedPieces.getChildAt(it) }.any {
                it.findViewById<TextView>(R.id.tv_furniture_name).text == "藤编沙发" &&
                    it.findViewById<TextView>(R.id.tv_furniture_state).text == "已安置"
            }
        }
    }

    @Test
    fun aSofaDearerThanTheBalanceOffersARecharge() {
        backend.login("13900030002")
        // No order is made in this test, so the account starts with a balance of zero.
        val shop = open("/furniture/main")
        shop.shopItem("藤编沙发").tap()
        await { shop.supportFragmentManager.fragments.any { it is NoBalanceDialog } }
        // The failed purchase leaves the price label as it was and takes no shells.
        assertEquals("30", shop.price("藤编沙发"))
        assertEquals(0, shells())
    }
}
