package com.quanetia.xindao

import androidx.viewpager2.widget.ViewPager2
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
}
