/*
 * Opens a route from an activity once RouteNavigator reports it ready, using that activity as the
 * navigation context.
 */
package com.quanetia.xindao.home.pray

import android.app.Activity
import com.quanetia.xindao.route.path.RouteNavigator
import com.quanetia.xindao.route.util.trackEvent

internal object ActivityRouteHandler : (Activity) -> Unit {
    override fun invoke(act: Activity) = act.openRoute()

    private fun Activity.openRoute() {
        RouteNavigator.runWhenReady(this) {
            RouteNavigator.navigate(context = this)
        }
        // This runs right after scheduling, so the event is recorded even before navigation
        // happens.
        trackEvent("GH0029")
    }

}
