/*
 * When run with an activity, this provider gets the recharge router from ARouter and switches it
 * on.
 */
package com.quanetia.xindao.recharge

import android.app.Activity
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.quanetia.xindao.route.InitProvider
import com.quanetia.xindao.route.router.IFurnitureRouter

@Route(path = "/recharge/init")
class ShellInitProvider : InitProvider() {
    override fun init(activity: Activity) {
        val routerPath = "/recharge/router"
        val router = if (routerPath.isEmpty()) {
            null
        } else {
            // If the navigation result is null or not an IFurnitureRouter, this cast throws.
            ARouter.getInstance().build(routerPath).navigation() as IFurnitureRouter
        }
        router!!.furnitureOn()
    }
}
