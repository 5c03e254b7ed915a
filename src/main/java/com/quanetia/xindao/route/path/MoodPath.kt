package com.quanetia.xindao.route.path

/** The mood editor behind the sign-in check, as the diary pages open it. */
object MoodPath {

    fun checkPublish(owner: Any?, block: () -> Unit) = MoodRouter.checkLogin(owner, block)

    fun openPublish(type: Int = 0, context: Any? = null) = MoodRouter.openMood(type, context)
}
