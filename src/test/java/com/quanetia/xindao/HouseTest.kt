package com.quanetia.xindao

import android.view.View
import com.quanetia.xindao.resonance.HomeMainRsnFrag
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class HouseTest {

    @get:Rule
    val backend = Backend()

    @Test
    fun theHouseStepsThroughItsFourRooms() {
        backend.login("13900480001")
        // from the home's resonance page, whose house opens the house
        val home = open("/home/app_home")
        val rsn = { home.supportFragmentManager.fragments.filterIsInstance<HomeMainRsnFrag>().firstOrNull() }
        await { rsn()?.isResumed == true }
        val house = started { rsn()!!.requireView().findViewById<View>(R.id.rsn_clickhouse).tap() }
        val left = house.findViewById<View>(R.id.iv_scene_switch_left)
        val right = house.findViewById<View>(R.id.iv_scene_switch_right)
        // the first room has no room to its right; three steps left reach the last one
        assertEquals(View.GONE, right.visibility)
        repeat(3) { left.tap() }
        assertEquals(View.GONE, left.visibility)
        assertEquals(View.VISIBLE, right.visibility)
    }
}
