/*
 * Checks the wiring the app's start relies on, each test under its own Backend rule. Every
 * non-empty path in InitProviderRegistry must route through ARouter to an InitProvider. The Kodein
 * container from getAppKodein must resolve a set of tagged bindings. ARouter's route tables must
 * map two router paths to their classes.
 */
package com.quanetia.xindao

import app.api2.UserLoginApi
import com.alibaba.android.arouter.core.LogisticsCenter
import com.alibaba.android.arouter.exception.NoRouteFoundException
import com.alibaba.android.arouter.launcher.ARouter
import com.quanetia.cookielib.livedata.Store
import com.quanetia.xindao.entity.ActProvider
import com.quanetia.xindao.follow.FollowRouter
import com.quanetia.xindao.feature.http.NetRouter
import com.quanetia.xindao.route.InitProvider
import com.quanetia.xindao.route.path.InitProviderRegistry
import com.quanetia.xindao.route.util.getAppKodein
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.kodein.di.direct
import org.kodein.di.instance
import org.robolectric.RobolectricTestRunner
import java.util.concurrent.CopyOnWriteArrayList

@RunWith(RobolectricTestRunner::class)
class StartRulesTest {

    // Its end lets go of ARouter's static state: kept, the next test's ARouter.init is skipped and a
    // navigation without a context starts its screen from this test's App.
    @get:Rule
    val backend = Backend()

    @Test
    fun everyInitPathOfTheRegistryHasAProvider() {
        // Empty entries are dropped first; the next assertion stops the test from passing with
        // nothing to check when the registry holds only empties.
        val paths = InitProviderRegistry.initProviderPaths.filter { it.isNotEmpty() }
        assertTrue(paths.isNotEmpty())
        paths.forEach { path ->
            assertTrue(path, ARouter.getInstance().build(path).navigation() is InitProvider)
        }
        // A path with nothing behind it gives no provider, which App's cast turns into a failed start.
        assertNull(ARouter.getInstance().build("/nowhere/init").navigation())
    }

    @Test
    fun theContainerHoldsTheBindingsOfTheFiveRouters() {
        // direct gives synchronous lookups, and a Kodein instance call throws when its type or tag
        // has no binding, so each line fails loudly on a missing binding.
        val di = getAppKodein().direct
        assertNotNull(di.instance<UserLoginApi>())
        assertNotNull(di.instance<Store<Boolean>>("follow_tips_home_menu"))
        assertNotNull(di.instance<Store<CopyOnWriteArrayList<String>>>("message_tips_home_menu"))
        assertNotNull(di.instance<ActProvider>("top_act_provider"))
        assertNotNull(di.instance<com.quanetia.cookielib.livedata.ValueLiveEvent<String>>("umeng_device_token"))
    }

    @Test
    fun routeTablesLeadToTheirClasses() {
        val net = ARouter.getInstance().build("/feature_net/router")
        // completion fills the postcard's destination from the loaded route tables without
        // navigating, so only the mapping is checked.
        LogisticsCenter.completion(net)
        assertEquals(NetRouter::class.java, net.destination)
        val follow = ARouter.getInstance().build("/follow/router")
        LogisticsCenter.completion(follow)
        assertEquals(FollowRouter::class.java, follow.destination)
        try {
            // The group "follow" is known from the line above, but this path is not, so completion
            // throws NoRouteFoundException; the AssertionError is reached only if it resolves.
            LogisticsCenter.completion(ARouter.getInstance().build("/follow/nowhere"))
            throw AssertionError("an unknown path resolved")
        } catch (expected: NoRouteFoundException) {
        }
    }
}
