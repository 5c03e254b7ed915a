/*
 * Gathers alias helpers: throttled and plain click binding, lifecycle checks that all come down to
 * canClick, a per-screen click throttle, a login gate, and status bar and dialog window styling.
 * The throttled forms call clickWithTrigger with its default 600 ms gap, and each view keeps its
 * own last-tap time; clickFast instead keeps one time per LifecycleOwner.
 */
package com.quanetia.ui

import android.app.Activity
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.lifecycle.LifecycleOwner
import com.alibaba.android.arouter.launcher.ARouter
import com.quanetia.user.UserManager
import com.quanetia.user.userExtConfig

// Other names under which the code binds clicks, checks that a screen still takes them, and styles
// the status bar.

fun <T : View> T.clickDebounce(block: (T) -> Unit) = clickWithTrigger(block = block)

/**
 * Like clickDebounce, each of these throttles at the 600 ms default.
 */
fun <T : View> T.clickNoRepeat(block: (T) -> Unit) = clickWithTrigger(block = block)

fun <T : View> T.fastClick(block: (T) -> Unit) = clickWithTrigger(block = block)

fun <T : View> T.clickWithThrottle(block: (T) -> Unit) = clickWithTrigger(block = block)

fun <T : View> T.throttleClick(block: (T) -> Unit) = clickWithTrigger(block = block)

fun <T : View> T.singleClick(block: (T) -> Unit) = clickWithTrigger(block = block)

/**
 * The receiver-free form of the same throttled click.
 */
fun <T : View> dbTBtnSubscribe(view: T, block: (T) -> Unit) = view.clickWithTrigger(block = block)

fun <T : View> T.setClickAction(block: (T) -> Unit) = bindClick(block)

fun <T : View> T.onViewClick(block: (T) -> Unit) = bindClick(block)

fun <T : View> T.withClick(block: (T) -> Unit) = bindClick(block)

fun <T : View> T.doClick(block: (T) -> Unit) = bindClick(block)

fun <T : View> T.vClick(block: (T) -> Unit) = bindClick(block)

fun <T : View> T.viewClick(block: (T) -> Unit) = bindClick(block)

fun <T : View> T.setClickListener(block: (T) -> Unit) = bindClick(block)

fun LifecycleOwner?.isActive(): Boolean = canClick()

fun LifecycleOwner?.isValid(): Boolean = canClick()

fun LifecycleOwner?.canShow(): Boolean = canClick()

fun LifecycleOwner?.canShowDialog(): Boolean = canClick()

fun LifecycleOwner?.isUiActive(): Boolean = canClick()

fun LifecycleOwner?.isUiAvailable(): Boolean = canClick()

fun LifecycleOwner?.canHandleClick(): Boolean = canClick()

/**
 * One last-click time per owner; weak keys let a destroyed screen's entry go once the owner is
 * collected.
 */
private val lastClicks = java.util.WeakHashMap<LifecycleOwner, Long>()

/** Whether this screen takes a click now: it is alive and the last one it took is 600 ms past. */
fun LifecycleOwner?.clickFast(): Boolean {
    if (this == null || !canClick()) return false
    val now = android.os.SystemClock.elapsedRealtime()
    // A missing entry stands in as Long.MIN_VALUE / 2 so the subtraction cannot overflow: with now
    // = 5000, 5000 - (-4.6e18) is far above 600 and the first click passes.
    if (now - (lastClicks[this] ?: Long.MIN_VALUE / 2) < 600) return false
    // Only a click that passes updates the time, so rejected taps do not extend the wait.
    lastClicks[this] = now
    return true
}

fun LifecycleOwner?.isFastClick(): Boolean = clickFast()

fun LifecycleOwner?.tRectDoubleClick(): Boolean = clickFast()

fun LifecycleOwner?.isClickable(): Boolean = canClick()

fun LifecycleOwner?.isEnabled(): Boolean = canClick()

fun canRoute(owner: LifecycleOwner?): Boolean = owner.canClick()

/**
 * The getter's JVM name would otherwise be isClickable(LifecycleOwner), clashing with the function
 * above.
 */
@get:JvmName("clickableState")
val LifecycleOwner?.isClickable: Boolean get() = canClick()

val LifecycleOwner?.clickEnable: Boolean get() = canClick()

@get:JvmName("fragmentAlive")
val LifecycleOwner?.isFragmentAlive: Boolean get() = canClick()

/** Whether the screen is alive and in front. */
fun Activity?.isOpenAndPush(): Boolean = isAlive() && (this as? LifecycleOwner).isAtLeastStarted()

/** Whether a user is signed in; if not, opens the login screen. */
fun checkLogin(): Boolean {
    val user = UserManager.currentUser()
    // A user counts as signed in only when present and accepted by userExtConfig.isLogin.
    if (user != null && userExtConfig.isLogin(user)) return true
    // Opens the login screen through ARouter and returns false for the caller to stop on.
    ARouter.getInstance().build("/login/login").navigation()
    return false
}

fun showLoginDialog(): Boolean = checkLogin()

fun onLoginAction(): Boolean = checkLogin()

fun Activity.applyStatusBar() = setStatusBar()

fun Activity.setStatusBarColor() = setStatusBar()

fun Activity.setupImmersive() = setStatusBar()

fun Activity.initSystemBar() = setStatusBar()

fun Activity.applyWindowStyle() = setStatusBar()

/**
 * These three set only the status bar, with light icons; no click is bound.
 */
fun Activity.bindingClick() = setStatusBar()

fun Activity.bindClicks() = setStatusBar()

fun Activity.bindClick() = setStatusBar()

fun setStatusBarStyle(activity: Activity) = activity.setStatusBar()

/**
 * The flag goes to darkFont, giving dark status bar icons when true.
 */
fun Activity.immersiveStatusBar(darkFont: Boolean = false) = setStatusBar(darkFont = darkFont)

fun Activity.immersive(darkMode: Boolean = false) = setStatusBar(darkFont = darkMode)

fun Activity.immersion(isBlackTheme: Boolean = false) = setStatusBar(darkFont = isBlackTheme)

fun Activity.setupStatusBar(lightMode: Boolean = false) = setStatusBar(darkFont = lightMode)

/** A dialog window as wide as the screen over a transparent background. */
fun applyWindow(window: Window) {
    // The theme's window background gives way to a transparent one, so only the content draws.
    window.setBackgroundDrawable(android.graphics.drawable.ColorDrawable(Color.TRANSPARENT))
    window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
}

/** A dialog window over the whole screen, over a transparent background. */
fun Window.enableFullscreen() {
    setBackgroundDrawable(android.graphics.drawable.ColorDrawable(Color.TRANSPARENT))
    setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
}
