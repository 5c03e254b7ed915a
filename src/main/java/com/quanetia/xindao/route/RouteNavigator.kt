package com.quanetia.xindao.route

import android.content.Context
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.launcher.ARouter
import com.quanetia.cookielib.arch.view.ViewElement
import com.quanetia.xindao.route.path.WebRouter
import com.quanetia.xindao.route.util.contextOf

/**
 * T is inferred at the call site. A mismatched type throws ClassCastException where the result is
 * assigned.
 */
object RouteNavigator {

    @JvmStatic
    fun <T> navigate(clazz: Class<T>): T = ARouter.getInstance().navigation(clazz)

    /**
     * Opens the route from the owner's activity: a fragment's activity (the application context
     * when detached), a view element's activity, or the context itself.
     */
    @JvmStatic
    fun navigate(owner: Any, path: String, block: (Postcard.() -> Unit)? = null) = navigation(owner, path, block)

    @JvmStatic
    fun navigation(owner: Any, path: String, block: (Postcard.() -> Unit)? = null) {
        val context: Context? = when (owner) {
            is Fragment -> owner.activity
            is ViewElement -> owner.rootActivity
            else -> owner as Context
        }
        ARouter.getInstance().build(path).apply { block?.invoke(this) }.navigation(context)
    }

    /** The service registered under [path], or null when it is missing or of another type. */
    @JvmStatic
    fun <T> getService(path: String, clazz: Class<T>): T? =
        ARouter.getInstance().build(path).navigation().let { if (clazz.isInstance(it)) clazz.cast(it) else null }

    @JvmStatic
    fun <T> route(path: String, clazz: Class<T>): T? = getService(path, clazz)

    /** A web page in the app's web screen (see [com.quanetia.xindao.route.path.WebRouter]). */
    @JvmStatic
    fun openUrl(owner: Any?, url: String?) = WebRouter.openWeb(contextOf(owner), url.orEmpty())

    @JvmStatic
    fun <T> getRouter(path: String, clazz: Class<T>): T? = getService(path, clazz)
}
