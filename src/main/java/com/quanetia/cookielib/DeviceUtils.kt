package com.quanetia.cookielib

import android.app.Activity
import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.Process
import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.quanetia.cookielib.livedata.LiveEventObservable

/**
 * App-wide helpers: the application, its resources and the main thread.
 */
object DeviceUtils {

    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

    @JvmStatic
    fun getApp(): Application = LibConfig.app

    fun getApplication(): Application = getApp()

    @JvmStatic
    fun getAppContext(): Context = LibConfig.app.applicationContext

    @JvmStatic
    fun appContext(): Context = getAppContext()

    @JvmStatic
    fun getString(@StringRes id: Int): String = getApp().getString(id)

    @JvmStatic
    fun getColor(@ColorRes id: Int): Int = ContextCompat.getColor(getApp(), id)

    /** Runs [action] now when on the main thread, else posts it there. */
    @JvmStatic
    fun runOnMain(action: () -> Unit) {
        if (Looper.myLooper() == Looper.getMainLooper()) action() else mainHandler.post(action)
    }

    /** Always posts [action] to the main thread, to run after what is queued. */
    @JvmStatic
    fun runOnMainThread(action: Runnable) {
        mainHandler.post(action)
    }

    @JvmStatic
    fun runOnMainThreadNow(action: Runnable) = runOnMain { action.run() }

    @JvmStatic
    fun runDelayed(action: Runnable, delayMs: Int) = postDelayed(action, delayMs)

    /** Runs [action] on the main thread after [delayMs], unless [owner] is destroyed by then. */
    @JvmStatic
    fun runDelayed(owner: LifecycleOwner, action: () -> Unit, delayMs: Long) {
        mainHandler.postDelayed({
            if (owner.lifecycle.currentState != Lifecycle.State.DESTROYED) action()
        }, delayMs)
    }

    @JvmStatic
    fun postDelayed(action: Runnable, delayMs: Int) {
        mainHandler.postDelayed(action, delayMs.toLong())
    }

    /**
     * Runs [action] on the main thread once [owner] reaches the state of [lifecycleEvent] (an
     * ordinal of Lifecycle.Event); it is dropped if the owner is destroyed first.
     */
    @JvmStatic
    fun runOnLifecycle(owner: LifecycleOwner, action: Runnable, lifecycleEvent: Int) {
        val target = Lifecycle.Event.values()[lifecycleEvent].targetState
        runOnMain {
            if (owner.lifecycle.currentState.isAtLeast(target)) {
                action.run()
                return@runOnMain
            }
            owner.lifecycle.addObserver(object : LifecycleEventObserver {
                override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                    if (event == Lifecycle.Event.ON_DESTROY) {
                        source.lifecycle.removeObserver(this)
                    } else if (source.lifecycle.currentState.isAtLeast(target)) {
                        source.lifecycle.removeObserver(this)
                        action.run()
                    }
                }
            })
        }
    }

    /** Runs [action] at once if [owner] is at least started, later when it starts otherwise. */
    @JvmStatic
    fun runOnLifecycleNow(owner: LifecycleOwner, action: Runnable) =
        runOnLifecycle(owner, action, Lifecycle.Event.ON_START.ordinal)

    /** Like [runOnLifecycleNow], but always after what the main thread has queued. */
    @JvmStatic
    fun runOnLifecycleLater(owner: LifecycleOwner, action: Runnable) {
        mainHandler.post { runOnLifecycleNow(owner, action) }
    }

    @JvmStatic
    fun getActivityId(activity: Activity): String =
        activity.javaClass.name + "@" + Integer.toHexString(System.identityHashCode(activity))

    /** Logs [content] in pieces short enough for logcat. */
    @JvmStatic
    fun breakText(content: String?) {
        content ?: return
        content.chunked(3000).forEach { LogUtils.logDebugCaller(it) }
    }

    /** Whether this is the app's default (main) process, named like the package. */
    @JvmStatic
    fun checkDefault(): Boolean {
        val am = getApp().getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager ?: return true
        val pid = Process.myPid()
        val name = am.runningAppProcesses?.firstOrNull { it.pid == pid }?.processName ?: return true
        return name == getApp().packageName
    }

    @JvmStatic
    fun <T> observe(owner: LifecycleOwner, live: LiveEventObservable<T>, block: (T) -> Unit) =
        owner.observe(live, block)

    // Other forms under which the code calls these helpers.

    @JvmStatic
    fun <T> observeData(owner: LifecycleOwner, live: LiveEventObservable<T>, block: (T) -> Unit) = owner.observe(live, block)

    @JvmStatic
    @JvmName("observeLiveData")
    fun <T> observeData(owner: LifecycleOwner, live: androidx.lifecycle.LiveData<T>, block: (T) -> Unit) = owner.observe(live, block)

    @JvmStatic
    fun <T> observeLive(owner: LifecycleOwner, live: LiveEventObservable<T>, block: (T) -> Unit) = owner.observe(live, block)

    @JvmStatic
    fun <T> subscribe(owner: LifecycleOwner, live: LiveEventObservable<T>, block: (T) -> Unit) = owner.observe(live, block)

    @JvmStatic
    fun <T> bindData(owner: LifecycleOwner, live: LiveEventObservable<T>, block: (T) -> Unit) = owner.observe(live, block)

    @JvmStatic
    fun <T> observeTryResult(owner: LifecycleOwner, live: LiveEventObservable<T>, block: (T) -> Unit) = owner.observe(live, block)

    @JvmStatic
    fun <T> observeRewards(owner: LifecycleOwner, live: LiveEventObservable<T>, block: (T) -> Unit) = owner.observe(live, block)

    @JvmStatic
    fun <T> bindObserver(owner: LifecycleOwner, live: LiveEventObservable<T>, observer: androidx.lifecycle.Observer<in T>) =
        live.observe(owner, observer)

    @JvmStatic
    fun <T : androidx.lifecycle.ViewModel> getViewModel(owner: androidx.lifecycle.ViewModelStoreOwner, clazz: Class<T>): T =
        owner.obtainViewModel(clazz)

    @JvmStatic
    fun <T : androidx.lifecycle.ViewModel> viewModelOf(owner: androidx.lifecycle.ViewModelStoreOwner, clazz: Class<T>): T =
        owner.obtainViewModel(clazz)

    @JvmStatic
    fun <T : androidx.lifecycle.ViewModel> obtainViewModel(owner: androidx.lifecycle.ViewModelStoreOwner, clazz: Class<T>): T =
        owner.obtainViewModel(clazz)

    @JvmStatic
    fun postDelay(action: () -> Unit, delayMs: Int) = postDelayed(Runnable { action() }, delayMs)

    @JvmStatic
    fun runAfter(action: () -> Unit, delayMs: Int) = postDelayed(Runnable { action() }, delayMs)

    @JvmStatic
    fun runWithDelay(owner: LifecycleOwner, action: () -> Unit, delayMs: Int) = runDelayed(owner, action, delayMs.toLong())

    @JvmStatic
    fun safeToInt(value: String?, default: Int): Int = NumberUtils.parseIntOrDefault(value?.trim(), default)

    @JvmStatic
    fun parseInt(value: String?, default: Int): Int = NumberUtils.parseIntOrDefault(value, default)

    @JvmStatic
    fun parseIntOrDefault(value: String?, default: Int = 0): Int = NumberUtils.parseIntOrDefault(value, default)

    @JvmStatic
    fun parseLong(value: String?, default: Long): Long = NumberUtils.parseLongOrDefault(value, default)

    @JvmStatic
    fun parseColor(value: String?, default: Int): Int = value.parseColor(default)

    @JvmStatic
    fun screenWidth(): Int = getApp().resources.displayMetrics.widthPixels

    @JvmStatic
    fun getScreenWidth(): Int = screenWidth()

    /** The folder named for the app under external storage. */
    @JvmStatic
    fun getAppDirName(): String = getApp().packageName

    @JvmStatic
    fun isXiaomi(): Boolean = android.os.Build.MANUFACTURER.equals("Xiaomi", ignoreCase = true)

    @JvmStatic
    fun isHuawei(): Boolean = android.os.Build.MANUFACTURER.equals("HUAWEI", ignoreCase = true)

    /** Whether the feeds are personalised ("推荐"); off, they show the latest first ("最新"). Kept across starts. */
    @JvmStatic
    fun isRecommendMode(): Boolean = SharedPrefsUtils.getSp("cookielib", "recommend_mode", true)

    @JvmStatic
    fun setRecommendMode(on: Boolean) = SharedPrefsUtils.putSp("cookielib", "recommend_mode", on)

    @JvmStatic
    fun isLatestMode(): Boolean = !isRecommendMode()

    @JvmStatic
    fun isEnabled(): Boolean = isRecommendMode()

    /** In the latest-first mode the rewards for a store review are not offered. */
    @JvmStatic
    fun isReviewRestricted(): Boolean = isLatestMode()

    /** Whether no app store is installed to leave a review in. */
    @JvmStatic
    fun isReviewUnsupported(): Boolean = com.quanetia.appstore.getMarketApps().isEmpty()
}
