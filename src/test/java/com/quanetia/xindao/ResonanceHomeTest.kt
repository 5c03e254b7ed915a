package com.quanetia.xindao

import android.view.ViewGroup
import com.quanetia.xindao.resonance.HomeMainRsnFrag
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ResonanceHomeTest {

    @get:Rule
    val backend = Backend()

    @Test
    fun theHomeOpensOnTheResonanceSceneWithItsMarketAndTent() {
        backend.login("13900100011")
        val home = open("/home/app_home")
        val rsn = { home.supportFragmentManager.fragments.filterIsInstance<HomeMainRsnFrag>().firstOrNull() }
        await { rsn()?.isResumed == true }
        val page = rsn()!!.requireView()
        await { page.findViewById<ViewGroup>(R.id.frag_market).childCount > 0 && page.findViewById<ViewGroup>(R.id.frag_tent).childCount > 0 }
    }
}
