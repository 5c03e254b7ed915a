/*
 * Drives the splash screen under Robolectric through its outcomes. On a first install, the main
 * splash fragment gives way to the guide. On a later start, the splash finishes and hands over to
 * login or home, depending on the stored login. The main looper is advanced 2.5 seconds to let the
 * splash's delay run. The handed-over intent is then read from the application's shadow and built
 * into the next activity.
 */
package com.quanetia.xindao

import android.os.Looper
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import com.quanetia.util.SpUtils
import com.tencent.imsdk.v2.V2TIMManager
import com.quanetia.xindao.login.LoginAct
import com.quanetia.xindao.route.util.clearLoginInfo
import com.quanetia.xindao.splash.SplashAct
import com.quanetia.xindao.ui.home.HomeAct
import com.quanetia.xindao.ui.splash.frag.SplashGuideFrag
import com.quanetia.xindao.ui.splash.frag.SplashMainFrag
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class StartTest {

    @get:Rule
    val backend = Backend()

    /**
     * The cast fails if splash_nav_host holds anything but a NavHostFragment; the result is the
     * fragment that host currently shows.
     */
    private fun SplashAct.shown(): Fragment? {
        val host = supportFragmentManager.findFragmentById(R.id.splash_nav_host) as NavHostFragment
        return host.childFragmentManager.primaryNavigationFragment
    }

    @Test
    fun firstInstallShowsTheSplashThenTheGuide() {
        val splash = Robolectric.buildActivity(SplashAct::class.java).setup().get()
        assertTrue(splash.shown() is SplashMainFrag)
        // Idling the paused main looper for 2500 ms runs the splash's delayed work; without it the
        // main fragment stays.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500))
        assertTrue(splash.shown() is SplashGuideFrag)
    }

    /** Waits out the splash of a later start and returns the intent of the screen it opened. */
    private fun laterStart(): android.content.Intent {
        // Stored before the activity is built, so the splash reads this as a later start.
        SpUtils.put("key_first_install", false)
        val splash = Robolectric.buildActivity(SplashAct::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500))
        // Not the guide: the splash hands over and finishes.
        assertTrue(splash.shown() is SplashMainFrag)
        assertTrue(splash.isFinishing)
        // nextStartedActivity consumes the oldest started intent, here the one the splash handed
        // over.
        return shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
    }

    @Test
    fun laterStartsWithNoLoginOpenTheLogin() {
        // Any stored login is cleared so the splash takes the no-login branch.
        clearLoginInfo()
        val next = laterStart()
        assertEquals(LoginAct::class.java.name, next.component?.className)
        val login = Robolectric.buildActivity(LoginAct::class.java, next).setup().get()
        assertNotNull(login.findViewById<android.view.View>(R.id.et_phone))
    }

    @Test
    fun aLoggedInStartRefreshesTheTokenAndShowsHome() {
        backend.login("13800003333")
        val next = laterStart()
        // Waits until the backend has counted exactly one token refresh, made during the start.
        await { backend.server.refreshCount() == 1 }
        // The start signs the IM in as well.
        await { V2TIMManager.getInstance().loginStatus == V2TIMManager.V2TIM_STATUS_LOGINED }
        assertEquals(HomeAct::class.java.name, next.component?.className)
        // HomeAct built from the handed-over intent stays open, so the logged-in state satisfies
        // its own start.
        assertTrue(!Robolectric.buildActivity(HomeAct::class.java, next).setup().get().isFinishing)
    }
}
