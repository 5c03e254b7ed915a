package com.quanetia.xindao.route.router

import android.app.Activity
import android.content.Context
import com.alibaba.android.arouter.facade.template.IProvider

/**
 * The statistics feature (/feature_statistics/router): events logged and tracked with their
 * parameters, the login reports, and the last report when the app is closed.
 */
abstract class FeatureStatisticsRouter : IProvider {

    override fun init(context: Context?) {}

    abstract fun init()

    abstract fun log(key: String, params: Map<String, String>)

    abstract fun track(key: String, params: Map<String, String>)

    /** A login of user [uuid] through a third-party [platform]. */
    abstract fun report(uuid: String?, platform: String)

    /** A login of user [uuid] by phone. */
    abstract fun reportDefault(uuid: String?)

    abstract fun onExit(activity: Activity)
}
