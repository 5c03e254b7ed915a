/*
 * Covers three separate behaviours: the frame a UserInfoBean reports, turning a fan into a mutual
 * friend through the mine menu's subscription lists, and cancelling a ShadowView glow. In the
 * follow test the new account follows the first through UserFollowApi. The first account then logs
 * back in and drives the UI: mine tab, subscribe entry, fans tab, follow icon, friends tab. The
 * rv_users lookup is a lambda because the list view is read again after each tab switch.
 */
package com.quanetia.xindao

import android.graphics.Color
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.api2.UserFollowApi
import com.quanetia.xindao.entity.user.UserInfoBean
import com.quanetia.xindao.feature.views.widgets.ShadowView
import com.quanetia.xindao.feature.views.widgets.cancelLight
import com.quanetia.xindao.feature.views.widgets.isLight
import com.quanetia.xindao.feature.views.widgets.lightTo
import com.quanetia.xindao.route.util.getAppKodein
import com.quanetia.xindao.route.util.userInfo
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.kodein.di.direct
import org.kodein.di.instance
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class FollowTest {

    @get:Rule
    val backend = Backend()

    /**
     * Gives the names of the rows currently laid out as children, top to bottom.
     */
    private fun RecyclerView.names() = (0 until childCount).map { getChildAt(it).findViewById<TextView>(R.id.name).text.toString() }

    @Test
    fun aStrangerWithNoHiddenFrameShowsTheirOwnFrame() {
        // The bean carries only uuid and upperImg, and upperImg must come through imageryUpperImg
        // unchanged.
        assertEquals("frame.png", UserInfoBean(uuid = "u1", upperImg = "frame.png").imageryUpperImg)
    }

    @Test
    fun followingAFanBackMakesThemAnIslandFriend() {
        backend.login("13900090003")
        // This is taken while the first account is logged in. The follow call below runs as the
        // account that backend.user sets up next.
        val me = userInfo!!.uuid!!
        backend.user("13900090004", "海星")
        runBlocking {
            getAppKodein().direct.instance<UserFollowApi>().followUser(1, me)
        }
        backend.login("13900090003")
        val home = open("/home/app_home")
        home.findViewById<android.view.View>(R.id.ll_tab_mine).tap()
        val lists = started { home.findViewById<android.view.View>(R.id.mine_menu_subscribe).tap() }
        val users = { lists.findViewById<RecyclerView>(R.id.rv_users) }
        lists.findViewById<TextView>(R.id.tab_fans).tap()
        await { users()?.names() == listOf("海星") }
        // Follows back the only fan. The toast checked next confirms the mutual follow.
        users().getChildAt(0).findViewById<android.view.View>(R.id.iv_follow_icon).tap()
        await { "你们已成为岛友" in toasts() }
        lists.findViewById<TextView>(R.id.tab_friend).tap()
        await { users()?.names() == listOf("海星") }
    }

    @Test
    fun aGlowCancelledWhileStillLitGoesOutAtOnce() {
        val card = ShadowView(RuntimeEnvironment.getApplication())
        // A 2000 ms duration keeps the glow running. The cancel comes at once with no clock
        // advance, and the card must still return to a white background and report not lit.
        card.lightTo(Color.YELLOW, Color.RED, Color.RED, duration = 2000)
        card.cancelLight()
        assertEquals(Color.WHITE, card.cardBgColor)
        assertFalse(card.isLight())
    }
}
