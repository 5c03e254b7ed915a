package com.quanetia.xindao

import android.view.View
import android.widget.TextView
import com.quanetia.stub.backend.IslandEndpoints
import com.quanetia.xindao.route.path.UserRouter
import com.quanetia.xindao.route.util.getUserInfo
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
        val owner = getUserInfo()!!.uuid!!
        backend.login("13900030042")
        // the visit, as the visitor list opens it
        val visit = started { UserRouter.visitIsland(owner) }
        visit.findViewById<View>(R.id.iv_menu_send_flower).tap()
        await { IslandEndpoints.loveScore(backend.server, "13900030041") == 101 }
        // the owner, from the home island's treasure button
        backend.login("13900030041")
        val home = open("/home/homeHouse")
        val island = started { home.findViewById<View>(R.id.iv_btn_island_treasure).tap() }
        await { island.findViewById<TextView>(R.id.tv_userlike_amount).text.toString() == "101" }
    }
}
