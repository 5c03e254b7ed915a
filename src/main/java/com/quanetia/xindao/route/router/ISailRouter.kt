package com.quanetia.xindao.route.router

import android.app.Activity
import com.alibaba.android.arouter.facade.template.IProvider

/**
 * The sail feature (/sail/feature_router) as other modules reach it.
 */
interface ISailRouter : IProvider {

    /** Opens the voyage with the user [sender]. */
    fun openSender(activity: Activity, sender: String)
}
