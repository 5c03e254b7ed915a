package com.quanetia.xindao.route.router

import android.app.Activity
import com.quanetia.xindao.route.BaseRouter

/**
 * The sail feature (/sail/feature_router): opens the voyage with a user from a push.
 */
abstract class ISailRouter : BaseRouter() {
    abstract fun openSender(activity: Activity, sender: String)
}
