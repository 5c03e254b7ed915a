/*
 * Tests the shell recharge flow that starts from the market entry on the home's resonance page.
 * payFor60Shells drives the chain from the home to the market, the recharge page and the pay
 * screen. Before that, it sets the Alipay PayTask result and, when paid, has the stub server
 * complete payments. The tests then check the server's order count, the toasts and the balance.
 * The @After hook clears the PayTask result so one test's status cannot carry into the next.
 */
package com.quanetia.xindao

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.alipay.sdk.app.PayTask
import com.quanetia.xindao.recharge.RechargePayAct
import com.quanetia.xindao.resonance.HomeMainRsnFrag
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class RechargeTest {

    @get:Rule
    val backend = Backend()

    @After
    fun unpaid() = PayTask.setTestResultStatus(null)

    private fun FragmentActivity.balance() = findViewById<TextView>(R.id.tv_balance).text.toString()

    private fun RecyclerView.tapItem(position: Int) {
        // Rows load asynchronously, so the wait lasts until the row at position exists before it
        // is tapped.
        await { childCount > position }
        getChildAt(position).tap()
    }

    /** The recharge page, as the shell balance of the market (the home's resonance page's entry) opens it. */
    private fun rechargePage(): FragmentActivity {
        val home = open("/home/app_home")
        // A lambda, because HomeMainRsnFrag and its market icon only appear after the home has
        // loaded.
        val entry = { home.supportFragmentManager.fragments.filterIsInstance<HomeMainRsnFrag>().firstOrNull()?.view?.findViewById<View>(R.id.iv_market) }
        await { entry() != null }
        val market = started { entry()!!.tap() }
        // The first child of fl_shell, the market's shell balance, opens the recharge page.
        return started { market.findViewById<ViewGroup>(R.id.fl_shell).getChildAt(0).tap() }
    }

    /** The recharge page once the balance shows; 60 shells are paid for with the channel offered first (Alipay). */
    private fun payFor60Shells(paid: Boolean): FragmentActivity {
        // The status must be set before the pay screen runs; "9000" goes with the paid case, and
        // null with the cancelled one.
        PayTask.setTestResultStatus(if (paid) "9000" else null)
        val page = rechargePage()
        // Waiting for "0" ensures the balance has loaded before an amount is picked; it is also
        // the starting point for the paid test's expected 60.
        await { page.balance() == "0" }
        page.findViewById<RecyclerView>(R.id.rv_sku).tapItem(0)
        await { page.findViewById<RecyclerView>(R.id.rv_channel).childCount > 0 }
        page.findViewById<View>(R.id.btn_pay).tap()
        await { shadowOf(page).peekNextStartedActivity() != null }
        // The queued intent is rebuilt into the pay screen by hand, so the test decides when its
        // setup runs, after the server has completed payment.
        val pay = Robolectric.buildActivity(RechargePayAct::class.java, shadowOf(page).nextStartedActivity)
        // the channel's notice of the payment, if one is made, reaches the server first
        if (paid) backend.server.completePayments()
        // setup() runs the pay screen's lifecycle; the screen finishes itself once it has handled
        // the pay result.
        await { pay.setup().get().isFinishing }
        return page
    }

    @Test
    fun aCancelledPaymentLeavesTheBalanceAsItWas() {
        backend.login("13800008888")
        val page = payFor60Shells(paid = false)
        // Compared with the "0 0" left when no amount is picked, reaching the pay screen changes
        // the server's count even though nothing is paid.
        assertEquals("1 0", backend.server.orderCount())
        // A cancelled payment must show no toast at all.
        assertNull(lastToast())
        assertEquals("0", page.balance())
    }

    @Test
    fun aPaidOrderShowsItsShellsOnTheBalanceCard() {
        backend.login("13800008888")
        val page = payFor60Shells(paid = true)
        await { "充值成功，贝壳已到账" in toasts() }
        await { page.balance() == "60" }
    }

    @Test
    fun payingWithoutAnAmountAsksForOne() {
        backend.login("13800008888")
        val page = open("/recharge/main")
        page.findViewById<View>(R.id.btn_pay).tap()
        assertEquals("请选择充值金额", lastToast())
        assertEquals("0 0", backend.server.orderCount())
    }
}
