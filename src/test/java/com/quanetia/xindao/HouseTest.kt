package com.quanetia.xindao

import android.view.View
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
        backend.login("13900030011")
        val house = open("/home/homeHouse")
        val left = house.findViewById<View>(R.id.iv_scene_switch_left)
        val right = house.findViewById<View>(R.id.iv_scene_switch_right)
        // the first room has no room to its right; three steps left reach the last one
        assertEquals(View.GONE, right.visibility)
        repeat(3) { left.tap() }
        assertEquals(View.GONE, left.visibility)
        assertEquals(View.VISIBLE, right.visibility)
    }
}
