package com.quanetia.xindao.route.router

import android.app.Activity
import com.quanetia.xindao.route.BaseRouter

/**
 * The sail feature (/sail/feature_router): opens the voyage with a user from a push.
 */
abstract class ISailRouter : BaseRouter() {
    abstract fun openSender(activity: Activity, sender: String)
import com.alibaba.android.arouter.facade.template.IProvider

/**
 * The sail feature (/sail/feature_router) as other modules reach it.
 */
interface ISailRouter : IProvider {

    /** Opens the voyage with the user [sender]. */
    fun openSender(activity: Activity, sender: String)
}
