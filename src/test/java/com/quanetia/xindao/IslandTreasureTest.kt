/*
 * Visits an island and checks what its owner sees on the treasure page. In the first test a
 * visitor's flower raises the owner's love score to 101; the owner finds it in the records, buys
 * the 小雨云 prop and finds one of it among the owned props. In the second test a bare visit shows in
 * the records with its score count hidden. Each test reads the owner's uuid, logs in as the
 * visitor, then logs back in as the owner.
 */
package com.quanetia.xindao

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quanetia.stub.backend.IslandEndpoints
import com.quanetia.xindao.route.path.UserRouter
import com.quanetia.xindao.route.util.getUserInfo
import com.quanetia.xindao.treasure.prop.PropListDialog
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class IslandTreasureTest {

    @get:Rule
    val backend = Backend()

    @Test
    fun aFlowerSentOnAVisitRaisesTheOwnersLoveScore() {
        backend.login("13900030041")
        // Taken while the owner is logged in, before switching to the visitor.
        val owner = getUserInfo()!!.uuid!!
        backend.login("13900030042")
        // the visit, as the visitor list opens it
        val visit = started { UserRouter.visitIsland(owner) }
        visit.findViewById<View>(R.id.iv_menu_send_flower).tap()
        // The flower reaches the server before the owner logs in again.
        await { IslandEndpoints.loveScore(backend.server, "13900030041") == 101 }
        // the owner, from the home island's treasure button
        backend.login("13900030041")
        val home = open("/home/homeHouse")
        val island = started { home.findViewById<View>(R.id.iv_btn_island_treasure).tap() }
        await { island.findViewById<TextView>(R.id.tv_userlike_amount).text.toString() == "101" }
        // whose records list the flower
        val records = island.findViewById<RecyclerView>(R.id.rv_cover_events)
        await { records.withText("送了你一朵花") != null }
        // and whose prop store sells a prop for love score
        island.findViewById<View>(R.id.iv_menu_props).tap()
        val props = island.supportFragmentManager.fragments.filterIsInstance<PropListDialog>().single().requireView()
        val shop = props.findViewById<RecyclerView>(R.id.rv_prop_page)
        await { shop.withText("小雨云") != null }
        // Picked by its text rather than by its position.
        val row = (0 until shop.childCount).map { shop.getChildAt(it) }.first { it.withText("小雨云") != null }
        row.findViewById<View>(R.id.ll_item_button_prop).tap()
        // 101 down to 71 means the prop costs 30 love score.
        await { island.findViewById<TextView>(R.id.tv_userlike_amount).text.toString() == "71" }
        assertEquals(71, IslandEndpoints.loveScore(backend.server, "13900030041"))
        // which then stands among the owned props, one of it
        props.findViewById<View>(R.id.tv_tab_owner).tap()
        // The owned tab's list is the second page of fl_prop_pages.
        val owned = (props.findViewById<ViewGroup>(R.id.fl_prop_pages).getChildAt(1)).findViewById<RecyclerView>(R.id.rv_prop_page)
        await { owned.withText("小雨云") != null }
        // Its first row holds the one 小雨云 just bought.
        assertEquals("1", owned.getChildAt(0).findViewById<TextView>(R.id.tv_item_prop_amount).text.toString())
    }

    @Test
    fun aVisitStandsAmongTheOwnersRecordsWithoutAScoreCount() {
        backend.login("13900030043")
        val owner = getUserInfo()!!.uuid!!
        backend.login("13900030044")
        val visit = started { UserRouter.visitIsland(owner) }
        await { visit.findViewById<TextView>(R.id.tv_cover_islandname).text.isNotEmpty() }
        backend.login("13900030043")
        val home = open("/home/homeHouse")
        val island = started { home.findViewById<View>(R.id.iv_btn_island_treasure).tap() }
        val records = island.findViewById<RecyclerView>(R.id.rv_cover_events)
        await { records.withText("来你的小岛逛了逛") != null }
        val row = (0 until records.childCount).map { records.getChildAt(it) }.first { it.withText("来你的小岛逛了逛") != null }
        // The visit's record has no score to show.
        assertEquals(View.GONE, row.findViewById<View>(R.id.tv_score_count).visibility)
    }
}
