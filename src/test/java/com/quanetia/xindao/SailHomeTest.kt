package com.quanetia.xindao

import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.quanetia.stub.backend.SeaEndpoints
import com.quanetia.xindao.route.path.SailPath
import com.quanetia.xindao.sail.conversation.HomeCvsFrag
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SailHomeTest {

    @get:Rule
    val backend = Backend()

    @Test
    fun theSailWayHomeOpensTheHomeOnItsConversationTab() {
        backend.login("13900210001")
        val home = started { SailPath.navigateHome(null) }
        val cvs = { home.supportFragmentManager.fragments.filterIsInstance<HomeCvsFrag>().firstOrNull() }
        await { cvs()?.isResumed == true && home.findViewById<ViewPager2>(R.id.vp_home).currentItem == 3 }
    }

    @Test
    fun theVoyageScreenOpenedFromItsLinkListsMyVoyages() {
        backend.user("13900350006", "小帆")
        backend.user("13900350005", "阿潮")
        SeaEndpoints.voyage(backend.server, "13900350005", "13900350006")
        open("/home/app_home")
        val voyages = openedByPush("xindao://jumpPage/sail/conversation")
        await { voyages.supportFragmentManager.fragments.filterIsInstance<HomeCvsFrag>().firstOrNull()?.view?.findViewById<RecyclerView>(R.id.rv_conversation)?.texts() == listOf("小帆") }
    }

    @Test
    fun theConversationTabListsMyVoyagesFromTheServer() {
        backend.user("13900350003", "阿潮")
        backend.user("13900350004", "小帆")
        SeaEndpoints.voyage(backend.server, "13900350004", "13900350003")
        val home = started { SailPath.navigateHome(null) }
        await { home.findViewById<RecyclerView>(R.id.rv_conversation)?.texts() == listOf("阿潮") }
    }
}
