package com.quanetia.xindao.entity

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import com.quanetia.cookielib.LibConfig
import java.lang.ref.WeakReference

/**
 * Knows the app's top activity and whether the app is in the foreground: it follows every
 * activity's lifecycle from the moment it is made. Actions that need a screen run on the top
 * activity while it is alive.
 */
class ActProvider(activity: Activity?) : Application.ActivityLifecycleCallbacks {

    var activity: WeakReference<Activity>? = activity?.let { WeakReference(it) }

    private var startedCount = 0

    private val whenCreated = mutableListOf<(FragmentActivity) -> Unit>()

    private val handler = Handler(Looper.getMainLooper())

    val isAppForeground: Boolean
        get() = startedCount > 0

    init {
        LibConfig.app.registerActivityLifecycleCallbacks(this)
    }

    private fun activeActivity(): FragmentActivity? =
        (activity?.get() as? FragmentActivity)?.takeIf { !it.isFinishing && !it.isDestroyed }

    fun runIfActive(action: (FragmentActivity) -> Unit) {
        activeActivity()?.let(action)
    }

    /**
     * Runs after the current main-thread work, on whichever activity is on top by then.
     */
    fun runDelayedIfActive(action: (FragmentActivity) -> Unit) {
        handler.post { runIfActive(action) }
    }

    /**
     * Runs now on the top activity, or on the next activity made when there is none.
     */
    fun runWhenCreated(action: (FragmentActivity) -> Unit) {
        val act = activeActivity()
        if (act != null) action(act) else whenCreated.add(action)
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        this.activity = WeakReference(activity)
        if (activity is FragmentActivity && whenCreated.isNotEmpty()) {
            val actions = whenCreated.toList()
            whenCreated.clear()
            actions.forEach { it(activity) }
        }
    }

    override fun onActivityStarted(activity: Activity) {
        startedCount++
    }

    override fun onActivityResumed(activity: Activity) {
        this.activity = WeakReference(activity)
    }

    override fun onActivityPaused(activity: Activity) {
    }

    override fun onActivityStopped(activity: Activity) {
        if (startedCount > 0) startedCount--
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

    override fun onActivityDestroyed(activity: Activity) {
        if (this.activity?.get() === activity) {
            this.activity = null
        }
    }
}
