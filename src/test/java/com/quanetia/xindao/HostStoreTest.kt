/*
 * Buys a container in the market's host store with host coins, driving the UI under Robolectric
 * against the stub server of the Backend rule. Each test seeds a coin balance through
 * StoreEndpoints. buyFirstContainer then makes the phone an island owner, logs it in, opens the
 * store, and taps the first item's price and the dialog's buy button. The outcome is read from the
 * toasts, the server's balance and whether the VirtualCoinDialog is still attached.
 */
package com.quanetia.xindao

import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.quanetia.stub.backend.ImEndpoints
import com.quanetia.stub.backend.StoreEndpoints
import com.quanetia.xindao.hoststore.VirtualCoinDialog
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class HostStoreTest {

    @get:Rule
    val backend = Backend()

    private val store get() = StoreEndpoints.of(backend.server)

    /** The host store once its items show; the first container's price opens its dialog, whose button buys it. */
    private fun buyFirstContainer(phone: String): FragmentActivity {
        // an island owner's market shows the host store
        ImEndpoints.owner(backend.server, phone)
        backend.login(phone)
        val entry = open("/market/main").findViewById<View>(R.id.iv_store)
        assertEquals(View.VISIBLE, entry.visibility)
        val page = started { entry.tap() }
        val list = page.findViewById<RecyclerView>(R.id.rv_content)
        // Exactly two rows must be laid out before the first one's price is tapped.
        await { list.childCount == 2 }
        list.getChildAt(0).findViewById<View>(R.id.ll_price).tap()
        val dialog = page.supportFragmentManager.fragments.filterIsInstance<VirtualCoinDialog>().single()
        dialog.requireView().findViewById<View>(R.id.btn_buy).tap()
        return page
    }

    @Test
    fun hostCoinsBuyAContainer() {
        backend.login("13900080001")
        store.earnHostCoins("13900080001", 30)
        val page = buyFirstContainer("13900080001")
        await { "兑换成功" in toasts() }
        // 30 seeded minus the 10 left means the first container costs 20 host coins.
        assertEquals(10, store.hostCoins("13900080001"))
        await { page.supportFragmentManager.fragments.none { it is VirtualCoinDialog } }
    }

    @Test
    fun tooFewHostCoinsBuyNothing() {
        backend.login("13900080002")
        store.earnHostCoins("13900080002", 19)
        val page = buyFirstContainer("13900080002")
        await { "你的小云星不足" in toasts() }
        // 19 is one short of those 20, so the server keeps the balance and the dialog stays open.
        assertEquals(19, store.hostCoins("13900080002"))
        assertEquals(1, page.supportFragmentManager.fragments.count { it is VirtualCoinDialog })
    }
}
