/*
 * Registers the message feature with ARouter at a fixed path and supplies its startup,
 * per-activity and dependency hooks. Startup refreshes all categories, and each handled activity
 * gets a try at showing the notification dialog. The DI module exposes three tagged stores, each
 * holding a list of strings backed by user preferences.
 */
package com.quanetia.xindao.message

import android.app.Activity
import com.alibaba.android.arouter.facade.annotation.Route
import com.quanetia.cookielib.livedata.Store
import com.quanetia.user.UserPreferenceStore
import com.quanetia.util.json.JsonTypeToken
import com.quanetia.xindao.route.router.IMessageRouter
import java.util.concurrent.CopyOnWriteArrayList
import org.kodein.di.DI
import org.kodein.di.bind
import org.kodein.di.singleton

@Route(path = "/message/router")
class MessageRoute : IMessageRouter() {

    override fun initFeature() {
        // Runs once when the feature starts, so categories are loaded before any screen needs
        // them.
        refreshAllCategories()
    }

    override fun handleActivity(activity: Activity) = activity.tryShowNotificationDialog()

    // A new module is built on every access
    override val featureKodein: DI.Module
        get() = DI.Module("FeatureMsgKodein") {

            // home message tips menu
            bind<Store<CopyOnWriteArrayList<String>>>(tag = "message_tips_home_menu") with singleton {
                // The preference key matches the binding tag. An empty list is the default, and
                // the type token lets the stored JSON be read back as a string list.
                UserPreferenceStore(
                    "message_tips_home_menu",
                    CopyOnWriteArrayList(),
                    object : JsonTypeToken<CopyOnWriteArrayList<String>>() {}
                )
            }
            // home resonance tips menu
            bind<Store<CopyOnWriteArrayList<String>>>(tag = "resonance_tips_home_menu") with singleton {
                // Same pattern under its own key. The singleton gives one store for each DI
                // container that includes this module.
                UserPreferenceStore(
                    "resonance_tips_home_menu",
                    CopyOnWriteArrayList(),
                    object : JsonTypeToken<CopyOnWriteArrayList<String>>() {}
                )
            }

            // home chat group tips menu
            bind<Store<CopyOnWriteArrayList<String>>>(tag = "chat_group_tips_home_menu") with singleton {
                UserPreferenceStore(
                    "chat_group_tips_home_menu",
                    CopyOnWriteArrayList(),
                    object : JsonTypeToken<CopyOnWriteArrayList<String>>() {}
                )
            }
        }
}
