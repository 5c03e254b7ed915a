package com.quanetia.xindao.feature.base

import android.app.Activity
import com.quanetia.xindao.route.path.RouteNavigator

/**
 * Wraps the navigate call as a no-argument callback bound to one activity.
 */
class OpenActivityAction(
    private val activity: Activity
) : () -> Unit {
    override fun invoke() {

            // Only the activity is passed; the other parameters keep their defaults
            RouteNavigator.navigate(activity = activity)

    }
}
