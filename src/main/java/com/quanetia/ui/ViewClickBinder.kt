/*
 * Helpers for Android views and windows: status bar layout flags, lifecycle-owner lookup for click
 * listeners, a translate-and-scale step between two views, styled-attribute parsing, and
 * null-tolerant lifecycle and activity liveness checks. Owner lookup first asks FragmentManager
 * for the enclosing fragment. When that throws, it falls back to the view's context. hideStatusBar
 * sets the stable and fullscreen layout bits and the bar-background flag, and showStatusBar clears
 * them but leaves the colour. Both only add extraFlag. ViewClickBinder exposes many of these as
 * static methods for Java callers, several under more than one name.
 */
package com.quanetia.ui

import android.content.Context
import android.content.ContextWrapper
import android.content.res.TypedArray
import android.graphics.PointF
import android.util.AttributeSet
import android.view.View
import android.view.Window
import android.view.WindowManager
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.quanetia.xindao.feature.base.ui.frag.BaseFrag as BaseFragment
import com.quanetia.cookielib.livedata.LifecycleClickListener
import com.quanetia.cookielib.statusbar.StatusBarUtil
import com.quanetia.util.ActivityUtils
import com.quanetia.util.hideKeyboard

fun Window.showStatusBar(extraFlag: Int = 0) {
    // Infix or binds looser than the chained and calls, so the result is (current & ~STABLE &
    // ~FULLSCREEN) | extraFlag; extraFlag can add bits but never clear them.
    decorView.systemUiVisibility =
        decorView.systemUiVisibility.and(View.SYSTEM_UI_FLAG_LAYOUT_STABLE.inv())
            .and(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN.inv()) or extraFlag
    // With this flag cleared the window does not draw the bar backgrounds, so a statusBarColor set
    // by hideStatusBar no longer takes effect.
    clearFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
}

/**
 * 查找 View 所属的 LifecycleOwner
 */
fun View.findLifecycleOwner(): LifecycleOwner? {
    return try {
        // findFragment throws when no fragment sits above the view, which sends control to the
        // context fallback.
        FragmentManager.findFragment<Fragment>(this)
    } catch (e: Exception) {
        // Gives null when no context in the wrapper chain is a LifecycleOwner.
        this.context.findLifecycleOwnerFromContext()
    }
}

/**
 * 给 view 设置跟随 层级对应的 LifecycleOwner 的 点击事件
 */
fun View.setLifecycleClickListener(
    onClick: (View) -> Unit,
) {

    // Owner can be null here: unlike findLifecycleOwner, the fallback only casts the view's own
    // context and does not unwrap ContextWrapper layers.
    val owner = try {
        FragmentManager.findFragment<Fragment>(this)
    } catch (e: Exception) {
        this.context as? LifecycleOwner
    }
    setOnClickListener(
        object : LifecycleClickListener(owner) {
            override fun onLifecycleClick(v: View) {
                onClick(v)
            }
        }
    )
}

/**
 * 计算scale比例下，View的偏移和缩放
 */
fun View.calculateTransform(
    percent: Float,
    target: View,
    transform: Boolean = true
): Pair<PointF, PointF> {
    //计算动画中当前View的平移量
    if (width * height == 0) return Pair(PointF(0f, 0f), PointF(1f, 1f))
    // Difference between the two views' centres (integer halves), scaled by percent; e.g. this
    // left 0 width 200, target left 300 width 100 at percent 0.5 gives (350 - 100) * 0.5 = 125.
    val translationX =
        (target.left + target.width / 2 - left - width / 2) * percent
    val translationY =
        (target.top + target.height / 2 - top - height / 2) * percent
    //计算动画中当前View的收缩大小
    val scaleX: Float = target.width.toFloat() / width + (1 - percent) * (
            (width - target.width).toFloat() / width
            )
    // Both scales run from 1 at percent 0 to target size over own size at percent 1; e.g. width
    // 200, target 100, percent 0.5 gives 0.5 + 0.5 * 0.5 = 0.75.
    val scaleY: Float = target.height.toFloat() / height + (1 - percent) * (
            (height - target.height).toFloat() / height
            )

    // With transform false the view is left untouched and the values are only returned.
    if (transform) {
        this.translationX = translationX
        this.translationY = translationY
        this.scaleX = scaleX
        this.scaleY = scaleY
    }
    return Pair(PointF(translationX, translationY), PointF(scaleX, scaleY))
}


fun BaseFragment.applyStatusBarStyle(
    extraFlag: Int = 0,
    lightBar: Boolean = false,
) {
    // Layout bits are set first and the light-bar setting second, the same order as
    // ViewClickBinder.applyStatusBarStyle.
    hostActivity().window?.hideStatusBar(extraFlag)
    StatusBarUtil.setLightStatusBar(hostActivity().window, lightBar)
}

@Suppress("DEPRECATION")
fun Window.hideStatusBar(extraFlag: Int = 0) {
    // Only ORs bits in, so flags already present, including any earlier extraFlag, stay set and
    // content is laid out under the status bar.
    decorView.systemUiVisibility = (
            decorView.systemUiVisibility
                    or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            ) or extraFlag
    // The window must draw the bar backgrounds for statusBarColor to take effect; colour 0 is
    // fully transparent, so content shows through the bar.
    addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
    statusBarColor = 0
}

inline fun IntArray.withStyledAttributes(
    context: Context,
    attrs: AttributeSet?,
    parser: TypedArray.() -> Unit
) {
    // A null attrs returns before any array is obtained, so parser never runs and nothing needs
    // recycling; the receiver lists the attribute ids to read.
    context.obtainStyledAttributes(attrs ?: return, this).run {
        parser()
        // Recycled only after parsing, since a TypedArray must not be read once recycled.
        recycle()
    }
}

fun Context.findLifecycleOwnerFromContext(): LifecycleOwner? {
    // Caps unwrapping at 20 layers, so a wrapper chain that loops back on itself cannot spin
    // forever.
    var remaining = 20
    var context = this
    // Stops when a LifecycleOwner is found, or through break at the first context that is not a
    // ContextWrapper.
    while (context !is LifecycleOwner && remaining > 0) {
        remaining--
        context = (context as? ContextWrapper)?.baseContext ?: break
    }
    return context as? LifecycleOwner
}


/**
 * lifecycle 温柔检测
 */
fun LifecycleOwner?.isAtLeastStarted(): Boolean =
    this?.lifecycle?.currentState?.isAtLeast(Lifecycle.State.STARTED) ?: false

/**
 * lifecycle 温柔检测
 */
fun LifecycleOwner?.isAtLeastCreated(): Boolean =
    this?.lifecycle?.currentState?.isAtLeast(Lifecycle.State.CREATED) ?: false

/**
 * The click and liveness checks above, for callers that name the binder.
 */
object ViewClickBinder {

    /**
     * bind, bindClick, onClick and clicks all forward to the same View.bindClick extension with
     * unchanged arguments.
     */
    @JvmStatic
    fun <T : View> bind(view: T, block: (T) -> Unit) = view.bindClick(block)

    @JvmStatic
    fun <T : View> bindClick(view: T, block: (T) -> Unit) = view.bindClick(block)

    @JvmStatic
    fun <T : View> onClick(view: T, block: (T) -> Unit) = view.bindClick(block)

    @JvmStatic
    fun <T : View> clicks(view: T, block: (T) -> Unit) = view.bindClick(block)

    /** Whether [owner] (a screen, a fragment or a controller) is still alive to take a click. */
    @JvmStatic
    fun canClick(owner: Any?) = ClickBinder.isAlive(owner)

    @JvmStatic
    fun findLifecycleOwner(view: View) = view.findLifecycleOwner()

    @JvmStatic
    fun hideKeyboard(activity: android.app.Activity?) {
        activity?.hideKeyboard()
    }

    /** Whether [activity] exists and is not finishing or destroyed. */
    @JvmStatic
    fun isActivityAlive(activity: android.app.Activity?) = activity != null && ActivityUtils.isAlive(activity)

    /**
     * A null context gives false without calling ActivityUtils.
     */
    @JvmStatic
    fun isValid(context: Context?) = context != null && ActivityUtils.isAlive(context)

    /** Whether [owner] (a screen or a controller) is not destroyed. */
    @JvmStatic
    fun isAvailable(owner: LifecycleOwner?) =
        owner != null && owner.lifecycle.currentState != Lifecycle.State.DESTROYED

    // Other names under which the code calls these checks.

    @JvmStatic
    fun isActive(activity: android.app.Activity?) = isActivityAlive(activity)

    /**
     * Same result as isActive: both forward to isActivityAlive.
     */
    @JvmStatic
    fun isAlive(activity: android.app.Activity?) = isActivityAlive(activity)

    /**
     * isBound, isReady and canHandleClick all return isAvailable, which is true for every state
     * but DESTROYED, INITIALIZED included, so they accept owners that isAtLeastCreated rejects.
     */
    @JvmStatic
    fun isBound(owner: LifecycleOwner?) = isAvailable(owner)

    @JvmStatic
    fun isReady(owner: LifecycleOwner?) = isAvailable(owner)

    @JvmStatic
    fun canHandleClick(owner: LifecycleOwner?) = isAvailable(owner)

    /** Lays [activity] out under the status bar (plus [extraFlag]), with dark icons when [lightBar]. */
    @JvmStatic
    fun applyStatusBarStyle(activity: android.app.Activity, extraFlag: Int, lightBar: Boolean) {
        activity.window.hideStatusBar(extraFlag)
        StatusBarUtil.setLightStatusBar(activity.window, lightBar)
    }

    @JvmStatic
    fun setup(activity: android.app.Activity) = activity.setStatusBar()

    /**
     * Makes the same activity.setStatusBar() call as setup.
     */
    @JvmStatic
    fun bindBackClick(activity: android.app.Activity) = activity.setStatusBar()
}
