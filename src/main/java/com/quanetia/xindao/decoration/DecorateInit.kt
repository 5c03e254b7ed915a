/*
 * Registered under its own route as an init provider; its init hook seeds the shared scene-site
 * store with the copy kept in key-value storage, then resolves a furniture router through ARouter
 * and calls preload on it.
 */
package com.quanetia.xindao.decoration

import android.app.Activity
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.quanetia.cookielib.livedata.Store
import com.quanetia.storage.KeyValueStorage
import com.quanetia.xindao.entity.furniture.SceneSiteResp
import com.quanetia.xindao.route.InitProvider
import com.quanetia.xindao.route.router.IFurnitureRouter
import com.quanetia.xindao.route.util.globalDi
import org.kodein.di.instance

@Route(path = "/decoration/init")
class DecorateInit : InitProvider() {

    override fun init(activity: Activity) {
        // Delegated, so the store is only fetched from the global container if a cached value was
        // found.
        val sitesStore by globalDi().instance<Store<SceneSiteResp>>("scene_site")
        // Restore the cached scene sites before the router loads fresh data
        KeyValueStorage.load("furniture_scene_site", SceneSiteResp::class.java)?.let { sitesStore.update(it) }
        val router = if ("/recharge/router".isEmpty()) {
            null
        } else {
            // The unchecked cast throws if navigation returns null or an object of another type.
            ARouter.getInstance().build("/recharge/router").navigation() as IFurnitureRouter
        }
        router?.preload()
    }
}
