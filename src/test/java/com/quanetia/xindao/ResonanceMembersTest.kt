/*
 * Checks that the resonance page's members fragment fills one member slot per match and that its
 * fire button starts the editor. Two matches are made for 13900420001, so the first two of the
 * three slots show and the third stays hidden.
 */
package com.quanetia.xindao

import android.view.View
import android.view.ViewGroup
import com.quanetia.stub.backend.ResonanceEndpoints
import com.quanetia.xindao.resonance.HomeMainRsnFrag
import com.quanetia.xindao.resonance.frag.RsnMenLayoutFrag
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ResonanceMembersTest {

    @get:Rule
    val backend = Backend()

    @Test
    fun theSceneShowsTheMatchedMembersAndItsFireButtonOpensTheEditor() {
        backend.user("13900420002", "晚风")
        backend.user("13900420003", "山雨")
        backend.user("13900420001", "海岛")
        ResonanceEndpoints.match(backend.server, "13900420001", "13900420002", "m1")
        ResonanceEndpoints.match(backend.server, "13900420001", "13900420003", "m2")
        val home = open("/home/app_home")
        val men = {
            home.supportFragmentManager.fragments.filterIsInstance<HomeMainRsnFrag>().firstOrNull()
                ?.childFragmentManager?.fragments?.filterIsInstance<RsnMenLayoutFrag>()?.firstOrNull()?.view
        }
        // A slot counts as shown when its first child is visible; a missing fragment, slot or
        // child counts as false.
        val shown = { listOf(R.id.fl_men1, R.id.fl_men2, R.id.fl_men3).map { men()?.findViewById<ViewGroup>(it)?.getChildAt(0)?.visibility == View.VISIBLE } }
        await { shown() == listOf(true, true, false) }
        men()!!.findViewById<View>(R.id.click_fire).tap()
        // Drains every queued started activity, because other screens may be queued before it; the
        // editor only has to be among them.
        val started = generateSequence { shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity }.map { it.component?.className }.toList()
        assertTrue(started.toString(), "com.quanetia.xindao.editor.EditorAct" in started)
    }
}
