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

    @Test
    fun theResonanceNoticeShowsTheMatchedUserAndALikeFollowsThem() {
        val other = backend.user("13900240004", "晚风")
        backend.user("13900240003", "海岛")
        val id = ResonanceEndpoints.match(backend.server, "13900240003", "13900240004", "m1")
        MessageEndpoints.notifyMood(backend.server, "13900240003", 2, 43, "你们产生了共鸣", """{"extraId":"$id"}""")
        val centre = started { DetailNavigator.openMessage(null) }
        centre.findViewById<TextView>(R.id.tab_interact).tap()
        val list = centre.findViewById<FrameLayout>(R.id.fl_messages).getChildAt(0) as RecyclerView
        await { list.childCount == 1 }
        list.getChildAt(0).tap()
        val dialog = { centre.supportFragmentManager.fragments.filterIsInstance<ResonanceDialog>().firstOrNull()?.view }
        await { dialog()?.findViewById<TextView>(R.id.tv_rsn_user)?.text?.toString() == "晚风" }
        dialog()!!.findViewById<TextView>(R.id.btn_rsn_like).tap()
        await { !dialog()!!.findViewById<TextView>(R.id.btn_rsn_like).isEnabled }
        await { ResonanceEndpoints.follows(backend.server, "13900240003", other) }
    }
}
