package com.quanetia.xindao.route

import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.launcher.ARouter
import com.quanetia.xindao.route.util.contextOf

/**
 * Opens the route from the owner's screen (a fragment's or a view element's activity, a
 * context); an owner that is none of these (a router) opens it from the application.
 */
fun routeTo(owner: Any?, path: String, block: (Postcard.() -> Unit)? = null) {
    ARouter.getInstance().build(path).apply { block?.invoke(this) }.navigation(contextOf(owner))
}

@JvmName("routeToFrom")
fun Any.routeTo(path: String, block: (Postcard.() -> Unit)? = null) = routeTo(this, path, block)

fun Any.navigateTo(path: String, block: (Postcard.() -> Unit)? = null) = routeTo(this, path, block)

fun Any.navigateOf(path: String, block: (Postcard.() -> Unit)? = null) = routeTo(this, path, block)

/** Opens the route from this owner's screen (a dialog, a view controller, a fragment...). */
fun Any?.navigation(path: String, block: (Postcard.() -> Unit)? = null) = routeTo(this, path, block)
