/*
 * Wraps ARouter route navigation in top-level functions that Java sees as the class
 * RouteNavigationKt. Each helper builds a Postcard for the path, runs the caller's optional block
 * on it, then calls a navigation overload. Activity-based helpers funnel into navigateForResult,
 * which falls back to the context-free navigate when the activity is null. The JvmName functions
 * give Java a static form of the extensions.
 */
@file:JvmName("RouteNavigationKt")

package com.quanetia.xindao.route

import android.app.Activity
import android.content.Context
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.launcher.ARouter
import com.quanetia.cookielib.arch.controller.ViewController
import com.quanetia.ui.ViewClickBinder

fun navigate(path: String, bundleBlock: (Postcard.() -> Unit)? = null) {
    val postcard = ARouter.getInstance().build(path)
    // The block runs before navigation, so any extras it puts on the postcard travel with the
    // route.
    bundleBlock?.invoke(postcard)
    postcard.navigation()
}

/** [navigate] started from this activity. */
fun Activity.navigate(path: String, bundleBlock: (Postcard.() -> Unit)? = null) = navigateForResult(path, -1, bundleBlock)

// Falls back to a plain navigation when there is no activity to start from.
fun Activity?.navigateForResult(path: String, requestCode: Int = -1, bundleBlock: (Postcard.() -> Unit)? = null) {
    this?.let { activity ->
        val postcard = ARouter.getInstance().build(path)
        bundleBlock?.invoke(postcard)
        // ARouter starts for a result only when requestCode is zero or more, so the default -1
        // gives a plain start.
        postcard.navigation(activity, requestCode)
    } ?: run {
        navigate(path, bundleBlock)
    }
}

@JvmName("navigateForResultFrom")
fun navigateForResult(activity: Activity?, path: String, requestCode: Int = -1, bundleBlock: (Postcard.() -> Unit)? = null) =
    activity.navigateForResult(path, requestCode, bundleBlock)

/**
 * Opens the route from the given context (an activity or the application).
 */
fun navigation(context: Context?, path: String, bundleBlock: (Postcard.() -> Unit)? = null) {
    val postcard = ARouter.getInstance().build(path)
    bundleBlock?.invoke(postcard)
    // With a null context ARouter uses its own application context.
    postcard.navigation(context)
}

fun Activity?.navigation(path: String, bundleBlock: (Postcard.() -> Unit)? = null) = navigation(this, path, bundleBlock)

fun Fragment.navigateFromFragment(path: String, bundleBlock: (Postcard.() -> Unit)? = null) {
    // A detached fragment has a null activity, which takes the context-free branch.
    activity.navigateForResult(path, bundleBlock = bundleBlock)
}

fun ViewController.navigateFromController(path: String, bundleBlock: (Postcard.() -> Unit)? = null) {
    // When isAvailable returns false the call does nothing.
    if (ViewClickBinder.isAvailable(this)) {
        activity().navigateForResult(path, bundleBlock = bundleBlock)
    }
}

@JvmName("navigateFromControllerOf")
fun navigateFromController(controller: ViewController, path: String, bundleBlock: (Postcard.() -> Unit)? = null) =
    controller.navigateFromController(path, bundleBlock)

inline fun <reified T> navigateForObject(path: String, clazz: Class<T>? = null): T? {
    // An empty path returns null without asking ARouter.
    if (path.isEmpty()) return null
    // Because T is reified the cast is checked, so a result of another type, or a null one, yields
    // null.
    val route: T? = ARouter.getInstance()
        .build(path)
        .navigation() as? T
    return route
}
