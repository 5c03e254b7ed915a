/*
 * Checks the screens that show the memoir of a finished voyage. Each test logs in or creates two
 * users and has SeaEndpoints make a voyage between them. It then ends the voyage through
 * SailApi.exitSail before opening anything. The memoir is reached in one of three ways: a row in
 * the message centre's interact tab, an album opened by a push link once the IM SDK is logged in,
 * or a pair memoir opened by a push link that carries the voyage and the partner.
 */
package com.quanetia.xindao

import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.api2.SailApi
import com.quanetia.stub.backend.SeaEndpoints
import com.quanetia.xindao.route.util.getAppKodein
import com.quanetia.xindao.route.util.initChat
import com.tencent.imsdk.v2.V2TIMManager
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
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
        // The two numbers are logged in one after the other, so the app's session is the one left
        // by the second login when the voyage is made and ended.
        backend.login("13900630001")
        backend.login("13900630002")
        val voyage = SeaEndpoints.voyage(backend.server, "13900630001", "13900630002")
        // Ending the voyage before any screen opens is what makes its memoir exist for the rows
        // and pages checked below.
        runBlocking { getAppKodein().direct.instance<SailApi>().exitSail(voyage) }
        val home = open("/home/app_home")
        home.findViewById<View>(R.id.ll_tab_mine).tap()
        val centre = started { home.findViewById<View>(R.id.mine_menu_message).tap() }
        centre.findViewById<TextView>(R.id.tab_interact).tap()
        // The message list is taken as the first child of fl_messages; the cast fails if that
        // container holds anything else first.
        val rows = centre.findViewById<FrameLayout>(R.id.fl_messages).getChildAt(0) as RecyclerView
        await { rows.childCount == 1 }
        // Tapping the single memoir row must start a screen that names the encounter met on the
        // voyage.
        val memoir = started { rows.getChildAt(0).tap() }
        await { memoir.findViewById<TextView>(R.id.tv_event_name).text == "星空下的漂流瓶" }
    }

    @Test
    fun theAlbumOpenedByAPushShowsTheSceneTabsAndTheEncounterMet() {
        backend.login("13900660001")
        backend.login("13900660002")
        runBlocking { getAppKodein().direct.instance<SailApi>().exitSail(SeaEndpoints.voyage(backend.server, "13900660001", "13900660002")) }
        open("/home/app_home")
        initChat()
        // The push is opened only once the IM SDK reports it is logged in.
        await { V2TIMManager.getInstance().loginStatus == V2TIMManager.V2TIM_STATUS_LOGINED }
        val album = openedByPush("xindao://jumpPage/sail/memoir")
        val tabs = album.findViewById<RecyclerView>(R.id.rv_tabs)
        val medals = album.findViewById<RecyclerView>(R.id.rv_content)
        // The page counter "1/2" and two laid-out rows are both awaited before anything is read,
        // so the assertions below see the loaded album.
        await { album.findViewById<TextView>(R.id.tv_memoir_page).text == "1/2" && medals.childCount == 2 }
        assertEquals(listOf(2, "星空海滩"), listOf(tabs.adapter!!.itemCount, album.findViewById<TextView>(R.id.tv_memoir_title).text))
        // Only the first of the two rows has a title; the second is expected to show an empty
        // text.
        assertEquals(listOf("星空下的漂流瓶", ""), medals.texts())
        val event = started { medals.getChildAt(0).tap() }
        await { event.findViewById<TextView>(R.id.tv_event_name).text == "星空下的漂流瓶" }
    }

    @Test
    fun thePairMemoirOpenedByAPushShowsBothMembersOfTheVoyage() {
        // partner holds what backend.user returned for the first number. It is passed as
        // extras_data in the link, and that user's nickname is expected in tv_sail_user.
        val partner = backend.user("13900670001", "海风")
        backend.user("13900670002", "帆影")
        val voyage = SeaEndpoints.voyage(backend.server, "13900670001", "13900670002")
        runBlocking { getAppKodein().direct.instance<SailApi>().exitSail(voyage) }
        open("/home/app_home")
        // The voyage and partner go in the link as extras_arg and extras_data query parameters.
        val page = openedByPush("xindao://jumpPage/sail/pair_memoir?extras_arg=$voyage&extras_data=$partner")
        await { page.findViewById<TextView>(R.id.tv_join_user).text.toString() == "帆影" }
        assertEquals("海风", page.findViewById<TextView>(R.id.tv_sail_user).text.toString())
    }
}
