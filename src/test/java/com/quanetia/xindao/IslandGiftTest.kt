/*
 * Sends a gift while visiting an island whose owner wears imagery. 13900140001 wears piece m101
 * and visits the island of 13900140002. That user then opens the treasure page, visits back from
 * the first row of the visitor list, and sends a bunch of flowers with a greeting. The test ends
 * once the stub server logs a successful gift request.
 */
package com.quanetia.xindao

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import app.api2.ImageryApi
import com.quanetia.stub.backend.StoreEndpoints
import com.quanetia.xindao.route.path.UserRouter
import com.quanetia.xindao.route.util.getAppKodein
import com.quanetia.xindao.route.util.getUserInfo
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.kodein.di.direct
import org.kodein.di.instance
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class IslandGiftTest {

    @get:Rule
    val backend = Backend()

    @Test
    fun aGiftIsSentFromTheIslandOfAVisitorWhoWearsAnImagery() {
        backend.login("13900140002")
        // Read while 13900140002 is logged in: the uuid of the island to be visited.
        val visitor = getUserInfo()!!.uuid!!
        // the owner wears a piece of imagery and visits the other island
        backend.login("13900140001")
        runBlocking { getAppKodein().direct.instance<ImageryApi>().wear("m101", null, null) }
        val seen = started { UserRouter.visitIsland(visitor) }
        // The island name showing means the visit has loaded and can be listed.
        await { seen.findViewById<TextView>(R.id.tv_cover_islandname).text.isNotEmpty() }
        // the visited one visits back from the treasure page's visitor list
        backend.login("13900140002")
        val home = open("/home/homeHouse")
        val island = started { home.findViewById<View>(R.id.iv_btn_island_treasure).tap() }
        island.findViewById<View>(R.id.iv_menu_visitors).tap()
        // Taken as the last fragment added, the one the visitors menu opened.
        val visitors = { island.supportFragmentManager.fragments.last().requireView().findViewById<RecyclerView>(R.id.rv_list) }
        await { visitors().childCount > 0 }
        val visit = started { visitors().getChildAt(0).tap() }
        // the gift is offered once the owner is loaded, as they wear an imagery
        await { visit.findViewById<TextView>(R.id.tv_user_follow).text.isNotEmpty() }
        assertEquals(View.VISIBLE, visit.findViewById<View>(R.id.iv_menu_send_gift).visibility)
        visit.findViewById<View>(R.id.iv_menu_send_gift).tap()
        // Looked up again on each call, taking the last DialogFragment, as the greeting step may
        // add another.
        val dialog = { visit.supportFragmentManager.fragments.filterIsInstance<DialogFragment>().last() }
        await { dialog().view?.withText("一束花") != null }
        (dialog().requireView().withText("一束花")!!.parent as View).tap()
        await { dialog().view?.findViewById<EditText>(R.id.et_greeting) != null }
        dialog().requireView().findViewById<EditText>(R.id.et_greeting).setText("来玩啦")
        dialog().requireView().findViewById<View>(R.id.tv_send).tap()
        // Checked in the stub server's call log, as method, path and status.
        await { "POST gift/given 200" in StoreEndpoints.of(backend.server).calls }
    }
}
