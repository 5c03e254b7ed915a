/*
 * Checks the sail routes onto the conversation tab. Both navigateHome and the conversation push
 * link must land on HomeCvsFrag. Its list shows the other party's nickname from the server's
 * voyage. The last test feeds voyage events into the sail_forward_msg store. It checks that a
 * rejection notice appears and that, once the notice is closed, the next stored event brings a new
 * one.
 */
package com.quanetia.xindao

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.quanetia.cookielib.livedata.Store
import com.quanetia.stub.backend.SeaEndpoints
import com.quanetia.xindao.route.path.SailPath
import com.quanetia.xindao.route.util.getAppKodein
import com.quanetia.xindao.sail.conversation.HomeCvsFrag
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.kodein.di.direct
import org.kodein.di.instance
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class SailHomeTest {

    @get:Rule
    val backend = Backend()

    @Test
    fun theSailWayHomeOpensTheHomeOnItsConversationTab() {
        backend.login("13900210001")
        val home = started { SailPath.navigateHome(null) }
        val cvs = { home.supportFragmentManager.fragments.filterIsInstance<HomeCvsFrag>().firstOrNull() }
        // HomeCvsFrag must be resumed and the home pager must sit at index 3 at the same time.
        await { cvs()?.isResumed == true && home.findViewById<ViewPager2>(R.id.vp_home).currentItem == 3 }
    }

    @Test
    fun theVoyageScreenOpenedFromItsLinkListsMyVoyages() {
        backend.user("13900350006", "小帆")
        backend.user("13900350005", "阿潮")
        SeaEndpoints.voyage(backend.server, "13900350005", "13900350006")
        open("/home/app_home")
        val voyages = openedByPush("xindao://jumpPage/sail/conversation")
        // The list must hold the other account's nickname and nothing else.
        await { voyages.supportFragmentManager.fragments.filterIsInstance<HomeCvsFrag>().firstOrNull()?.view?.findViewById<RecyclerView>(R.id.rv_conversation)?.texts() == listOf("小帆") }
    }

    @Test
    fun theConversationTabListsMyVoyagesFromTheServer() {
        backend.user("13900350003", "阿潮")
        backend.user("13900350004", "小帆")
        // Here the voyage is made in the opposite order from the test above, and the list again
        // shows the other party.
        SeaEndpoints.voyage(backend.server, "13900350004", "13900350003")
        val home = started { SailPath.navigateHome(null) }
        await { home.findViewById<RecyclerView>(R.id.rv_conversation)?.texts() == listOf("阿潮") }
    }

    @Test
    fun aClosedVoyageNoticeLetsTheNextOneShowOnTheVoyageScreen() {
        backend.login("13900350007")
        open("/home/app_home")
        openedByPush("xindao://jumpPage/sail/conversation")
        // the voyage events waiting for the voyage screen, by event id
        val waiting = getAppKodein().direct.instance<Store<LinkedHashMap<String, String>>>("sail_forward_msg")
        // Builds an event carrying the given id; the two events below differ only in that id.
        val rejected = { id: String -> """{"id":"$id","action":3,"sendUser":"u7","opUser":{"uuid":"u7","nickName":"阿潮"}}""" }
        // Only dialogs that are still showing and contain the rejection sentence count, so a
        // closed notice is ignored.
        val notices = { ShadowDialog.getShownDialogs().filter { it.isShowing && "很遗憾，Ta拒绝了你的远航邀请" in it.window!!.decorView.texts() } }
        // Events are keyed by id; LinkedHashMap keeps them in insertion order.
        waiting.update { put("v1", rejected("v1")) }
        await { notices().size == 1 }
        notices().single().findViewById<View>(R.id.btn_right).tap()
        // The first notice must be gone before the second event is stored; otherwise the final
        // count of one could be the old dialog.
        await { notices().isEmpty() }
        waiting.update { put("v2", rejected("v2")) }
        await { notices().size == 1 }
    }
}
