/*
 * Checks that a flower sent from one account to another floats as a bubble on the receiver's
 * resonance page. Tapping the bubble must record a collected score of 1 on the server and hide it.
 * Both accounts log in once so that both exist before the flower is sent.
 */
package com.quanetia.xindao

import android.view.View
import com.quanetia.stub.backend.IslandEndpoints
import com.quanetia.xindao.resonance.HomeMainRsnFrag
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ResonanceTreasureTest {

    @get:Rule
    val backend = Backend()

    @Test
    fun aReceivedFlowerFloatsAsABubbleOnTheResonancePageAndATapCollectsIt() {
        backend.login("13900490002")
        backend.login("13900490001")
        IslandEndpoints.sendFlower(backend.server, "13900490002", "13900490001")
        val home = open("/home/app_home")
        val rsn = { home.supportFragmentManager.fragments.filterIsInstance<HomeMainRsnFrag>().firstOrNull() }
        await { rsn()?.isResumed == true }
        val bubbles = rsn()!!.requireView().findViewById<View>(R.id.frag_lovescore)
        // The bubble is the parent of the view showing "1"; it is null until the bubble has
        // loaded.
        val bubble = { bubbles.withText("1")?.parent as? View }
        await { bubble()?.visibility == View.VISIBLE }
        bubble()!!.tap()
        await { IslandEndpoints.collectedScore(backend.server, "13900490001") == 1 }
        // check throws IllegalStateException instead of an assertion error if the bubble is still
        // shown.
        check(bubble()!!.visibility == View.GONE)
    }
}
