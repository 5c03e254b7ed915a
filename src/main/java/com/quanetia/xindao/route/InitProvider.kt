package com.quanetia.xindao.route

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import com.alibaba.android.arouter.facade.template.IProvider
import com.quanetia.xindao.route.util.isMainProcess
import org.kodein.di.DI

/**
 * A module's start-up work, looked up by its "/xxx/init" path. App calls initSync on the main
 * thread and initAsync on an IO thread; ARouter keeps one instance per path, so both reach the same
 * object. The modules override the hooks below under their own names: the app-level ones run from
 * initSync, the activity-level ones from the activity callbacks it registers.
 */
abstract class InitProvider : IProvider {

    private var started = false

    override fun init(context: Context?) {}

    fun initSync(app: Application, di: DI, debug: Boolean) {
        onCreate()
        init(app, di, debug)
        initWithApp(app, di, debug)
        initialize(app, di, debug)
        onInit(app, di, debug)
        app.registerActivityLifecycleCallbacks(callbacks)
    }

    open fun initAsync(app: Application, di: DI, debug: Boolean) {}

    open fun onCreate() {}
    open fun init(app: Application, kodein: DI, debug: Boolean) {}
    open fun initWithApp(app: Application, kodein: DI, debug: Boolean) {}
    open fun initialize(app: Application, kodein: DI, debug: Boolean) {}
    open fun onInit(app: Application, kodein: DI, debug: Boolean) {}

    // Once, with the first activity created after start.
    open fun init(activity: Activity) {}
    open fun init(activity: FragmentActivity) {}
    open fun onInit(activity: Activity) {}
    open fun onInit(activity: FragmentActivity) {}
    open fun initActivity(activity: Activity) {}
    open fun showTipIfNeeded(activity: FragmentActivity) {}

    // With every activity.
    open fun onActivity(activity: FragmentActivity) {}
    open fun onActivityCreated(activity: FragmentActivity) {}
    open fun onActivityCreate(activity: FragmentActivity) {}
    open fun onActivityAttached(activity: Activity) {}
    open fun onResume(activity: Activity) {}
    open fun onActivityResumed(activity: Activity) {}
    open fun onActivityReady(activity: Activity) {}
    open fun onActivityDestroyed(activity: Activity) {}

    // From the home (HomeMainAct): it was created, it is gone, its tab changed.
    open fun onAttach(activity: FragmentActivity) {}
    open fun onDetach() {}
    open fun onPageChanged(activity: Activity, page: String) {}
    open fun onRelease() {}
    open fun reset() {}

    protected fun isMainProcess(app: Application) = app.isMainProcess()

    private val callbacks = object : Application.ActivityLifecycleCallbacks {
        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
            val fragmentActivity = activity as? FragmentActivity
            if (!started) {
                started = true
                init(activity)
                onInit(activity)
                initActivity(activity)
                fragmentActivity?.let { init(it); onInit(it); showTipIfNeeded(it) }
            }
            fragmentActivity?.let { onActivity(it); this@InitProvider.onActivityCreated(it); onActivityCreate(it) }
            onActivityAttached(activity)
        }

        override fun onActivityResumed(activity: Activity) {
            onResume(activity)
            this@InitProvider.onActivityResumed(activity)
            onActivityReady(activity)
        }

        override fun onActivityDestroyed(activity: Activity) {
            this@InitProvider.onActivityDestroyed(activity)
        }

        override fun onActivityStarted(activity: Activity) {}
        override fun onActivityPaused(activity: Activity) {}
        override fun onActivityStopped(activity: Activity) {}
        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    }
}
