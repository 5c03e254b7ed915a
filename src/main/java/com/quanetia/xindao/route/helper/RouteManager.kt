package com.quanetia.xindao.route.helper

import com.quanetia.xindao.route.path.MoodRouter

/**
 * The mood editor behind the sign-in check, with the publish type as the callers write it ("9").
 */
object RouteManager {

    /** Runs [block] when a user is signed in, else opens the login screen. */
    fun checkAndRun(owner: Any?, block: () -> Unit) = MoodRouter.checkLogin(owner, block)

    fun openRoute(owner: Any?, block: () -> Unit) = MoodRouter.checkLogin(owner, block)

    fun openPublish(type: String, activity: Any? = null) = MoodRouter.openMood(type.toInt(), activity = activity)

    fun navigate(type: String, context: Any? = null) = MoodRouter.openMood(type.toInt(), context)
}
