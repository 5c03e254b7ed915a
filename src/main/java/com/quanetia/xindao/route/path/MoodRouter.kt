package com.quanetia.xindao.route.path

import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.launcher.ARouter
import com.quanetia.xindao.route.util.checkLogin as checkUserLogin
import com.quanetia.xindao.route.util.contextOf

/** The same object under the name the challenge, diary and resonance pages use. */
typealias RouteNavigator = MoodRouter

/**
 * The mood pages: a mood's detail (/sea/moodDetail, the mood under "extras_arg", the comment to
 * show under "extras_data", whether it was just added under "extras_append") and the mood editor
 * (/editor/home, the publish type under "type"). The check forms run their block only for a
 * signed-in user and open the login screen otherwise.
 */
object MoodRouter {
    const val detailPath = "/sea/moodDetail"
    const val editorPath = "/editor/home"

    fun openMood(storyId: String?, commentId: String? = null, isNewAdd: Boolean = false) {
        if (storyId.isNullOrEmpty()) return
        ARouter.getInstance().build(detailPath)
            .withString("extras_arg", storyId)
            .withString("extras_data", commentId)
            .withBoolean("extras_append", isNewAdd)
            .navigation()
    }

    fun open(storyId: String?) = openMood(storyId)

    /** The mood editor from [context] or [activity]; [type] is the publish type, [extras] more extras. */
    fun openMood(type: Int = 0, context: Any? = null, activity: Any? = null, extras: ((Postcard) -> Unit)? = null) {
        ARouter.getInstance().build(editorPath).withInt("type", type)
            .apply { extras?.invoke(this) }
            .navigation(contextOf(context ?: activity))
    }

    fun publishMood(type: Int = 0, context: Any? = null, extras: ((Postcard) -> Unit)? = null) =
        openMood(type, context, extras = extras)

    fun openEditor(type: Int = 0, activity: Any? = null) = openMood(type, activity)
    fun navigate(type: Int = 0, context: Any? = null, activity: Any? = null) = openMood(type, context, activity)
    fun navigateWithActivity(type: Int = 0, context: Any? = null) = openMood(type, context)
    fun login(type: Int = 0, context: Any? = null) = openMood(type, context)
    fun openDetail(type: Int = 0, activity: Any? = null) = openMood(type, activity)
    fun openPage(type: Int = 0, activity: Any? = null) = openMood(type, activity)
    fun openRoute(type: Int = 0, activity: Any? = null) = openMood(type, activity)
    fun startCreateMood(type: Int = 0, activity: Any? = null) = openMood(type, activity)
    fun toRsnBegin(type: Int = 0, activity: Any? = null) = openMood(type, activity)
    fun navigateHome(tabIndex: Int = 0, activity: Any? = null) = openMood(tabIndex, activity)
    fun navigateToMain(tab: Int = 0, activity: Any? = null) = openMood(tab, activity)

    fun checkLogin(owner: Any?, block: () -> Unit) = checkUserLogin(owner, block)
    fun navigate(owner: Any?, block: () -> Unit) = checkLogin(owner, block)
    fun toDiary(owner: Any?, block: () -> Unit) = checkLogin(owner, block)
    fun runWithLogin(owner: Any?, block: () -> Unit) = checkLogin(owner, block)
    fun checkAndRun(owner: Any?, block: () -> Unit) = checkLogin(owner, block)
    fun requireLogin(owner: Any?, block: () -> Unit) = checkLogin(owner, block)
    fun runAfterCheck(owner: Any?, block: () -> Unit) = checkLogin(owner, block)
    fun onRouteThen(owner: Any?, block: () -> Unit) = checkLogin(owner, block)
    fun gotoCreateMood(owner: Any?, block: () -> Unit) = checkLogin(owner, block)
    fun runWhenReady(owner: Any?, block: () -> Unit) = checkLogin(owner, block)
}
