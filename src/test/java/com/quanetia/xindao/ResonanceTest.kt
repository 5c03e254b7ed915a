package com.quanetia.xindao

import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quanetia.stub.backend.MessageEndpoints
import com.quanetia.stub.backend.ResonanceEndpoints
import com.quanetia.xindao.resonance.HomeMainRsnFrag
import com.quanetia.xindao.resonance.detail.ResonanceDialog
import com.quanetia.xindao.route.page.DetailNavigator
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ResonanceTest {

    @get:Rule
    val backend = Backend()

    @Test
    fun aNewResonanceLightsTheHaloOnTheResonanceHome() {
        backend.user("13900240002", "晚风")
        backend.user("13900240001", "海岛")
        ResonanceEndpoints.match(backend.server, "13900240001", "13900240002", "m1")
        val home = open("/home/app_home")
        val rsn = { home.supportFragmentManager.fragments.filterIsInstance<HomeMainRsnFrag>().firstOrNull() }
        await { rsn()?.view?.findViewById<ViewGroup>(R.id.fl_rsn_root)?.childCount == 1 }
    }

}
