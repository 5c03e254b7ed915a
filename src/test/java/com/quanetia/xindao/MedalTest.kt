package com.quanetia.xindao

import android.view.View
import android.widget.TextView
import com.quanetia.xindao.route.path.MedalRouter
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MedalTest {

    @get:Rule
    val backend = Backend()

    @Test
    fun aHeldMedalIsWornFromItsDetail() {
        backend.login("13900040006")
        val page = open("/daily_task/main")
        MedalRouter.open("m1", true)
        await { page.supportFragmentManager.findFragmentByTag("medal_detail")?.view?.findViewById<TextView>(R.id.tv_name)?.text == "初来乍到" }
        val detail = page.supportFragmentManager.findFragmentByTag("medal_detail")!!.requireView()
        assertEquals(View.GONE, detail.findViewById<View>(R.id.btn_wearing).visibility)
        detail.findViewById<View>(R.id.btn_wear).tap()
        await { lastToast() != null }
        assertEquals("铭语已佩戴", lastToast())
    }
}
