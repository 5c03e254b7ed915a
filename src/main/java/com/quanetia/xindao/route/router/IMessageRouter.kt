package com.quanetia.xindao.route.router

import android.app.Activity
import com.quanetia.xindao.route.router.base.KodeinRouter

/**
 * The message feature (/message/router): its bindings, the categories it loads and the
 * notification prompt it shows on an activity.
 */
abstract class IMessageRouter : KodeinRouter() {

    abstract fun initFeature()

    /** Shows the prompt to turn notifications on when they are off; true when it was shown. */
    abstract fun handleActivity(activity: Activity): Boolean

    fun checkNotification(activity: Activity): Boolean = handleActivity(activity)
}
