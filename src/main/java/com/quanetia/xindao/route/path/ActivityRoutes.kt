/*
 * Defines activity route paths under a shared prefix and opens the main activity via
 * navigateForResult with an optional target string extra.
 */
package com.quanetia.xindao.route.path

import android.app.Activity
import com.quanetia.xindao.route.navigateForResult

object ActivityRoutes {

    private const val basePath = "/activities"

    const val entryPath = "$basePath/entry"

    const val mainActPath = "$basePath/mainAct"

    fun openMainActivity(activity: Activity?, target: String? = null) {
        navigateForResult(activity, mainActPath) {
            withString("extras_arg", target)
        }
    }
}
