/*
 * Drives psychometry setup through the router service at the route "/psychometry/router": init()
 * runs once when this provider is created, and refresh() with no argument runs each time an
 * activity is attached.
 */
package com.quanetia.xindao.psychometry

import android.app.Activity

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.quanetia.xindao.route.InitProvider
import com.quanetia.xindao.route.router.IPsychometryRouter

@Route(path = "/psychometry/init")
class PsychometryInitProvider : InitProvider() {
    override fun onCreate() {
        super.onCreate()
        // The path literal is never empty, so the ARouter lookup always runs here.
        val router = if ("/psychometry/router".isEmpty()) null
        else ARouter.getInstance().build("/psychometry/router").navigation() as IPsychometryRouter
        router!!.init()
    }

    override fun onActivityAttached(activity: Activity) {
        super.onActivityAttached(activity)
        val router = if ("/psychometry/router".isEmpty()) null
        else ARouter.getInstance().build("/psychometry/router").navigation() as IPsychometryRouter
        router!!.refresh()
    }
}
