package com.quanetia.xindao

import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.api2.SailApi
import com.quanetia.stub.backend.SeaEndpoints
import com.quanetia.xindao.route.util.getAppKodein
import kotlinx.coroutines.runBlocking
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.kodein.di.direct
import org.kodein.di.instance

@RunWith(RobolectricTestRunner::class)
class MemoirTest {

    @get:Rule
    val backend = Backend()

    @Test
    fun anEndedVoyagesMemoirRowOpensTheEncounterMet() {
        backend.login("13900630001")
        backend.login("13900630002")
        val voyage = SeaEndpoints.voyage(backend.server, "13900630001", "13900630002")
        runBlocking { getAppKodein().direct.instance<SailApi>().exitSail(voyage) }
        val home = open("/home/app_home")
        home.findViewById<View>(R.id.ll_tab_mine).tap()
        val centre = started { home.findViewById<View>(R.id.mine_menu_message).tap() }
        centre.findViewById<TextView>(R.id.tab_interact).tap()
        val rows = centre.findViewById<FrameLayout>(R.id.fl_messages).getChildAt(0) as RecyclerView
        await { rows.childCount == 1 }
        val memoir = started { rows.getChildAt(0).tap() }
        await { memoir.findViewById<TextView>(R.id.tv_event_name).text == "星空下的漂流瓶" }
    }
}
