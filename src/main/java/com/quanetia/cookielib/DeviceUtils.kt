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
}
