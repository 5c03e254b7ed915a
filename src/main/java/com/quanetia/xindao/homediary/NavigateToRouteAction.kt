package com.quanetia.xindao.homediary

import com.quanetia.xindao.route.RouteNavigator

/**
 * The activity is read when invoked, not when built, and may be null.
 */
private class NavigateToRouteAction(val frag: DiaryListFrag) : Function0<Unit> {
    // Only the activity is passed; the other arguments keep their defaults.
    override fun invoke() {
        RouteNavigator.navigate(activity = frag.activity)
    }
}
