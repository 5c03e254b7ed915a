/*
 * Sets up the application process at startup: shared libraries, the ARouter router, a Kodein DI
 * container and each registered module initializer. The container is lazy and is built from router
 * modules fetched through ARouter, so it is first built when initModules hands it to a provider,
 * after ARouter.init. Each provider runs initSync on the main thread in registry order, then
 * initAsync in a background coroutine. Launch timings are logged only in debug builds.
 */
package com.quanetia.xindao

import android.app.Application
import android.content.Context
import android.util.Log
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.module.LoadMoreModuleConfig
import com.quanetia.cookielib.LibConfig
import com.quanetia.util.ToastUtils
import com.quanetia.xindao.crash.CrashHandler
import com.quanetia.xindao.feature.base.adapter.LoadMoreBaseAdapter
import com.quanetia.xindao.route.InitProvider
import com.quanetia.xindao.route.path.InitProviderRegistry
import com.quanetia.xindao.route.router.base.KodeinRouter
import com.quanetia.xindao.route.util.isAppDebugFor
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.kodein.di.DI
import org.kodein.di.DIAware
import org.kodein.di.bind
import org.kodein.di.singleton
import org.kodein.di.android.androidCoreModule
import org.kodein.di.android.x.androidXModule
import furniture.layout.LaunchTimer

class App : Application(), DIAware {

    /**
     * Built on first read. Every import resolves a route through ARouter, so this must not be read
     * before ARouter.init. Each route must yield a KodeinRouter, because the non-null cast throws
     * otherwise.
     */
    override val di: DI by DI.lazy {
            bind<Context>() with singleton { this@App }
            import(androidCoreModule(this@App))
            import(androidXModule(this@App))
            // feature_net
            import((ARouter.getInstance().build("/feature_net/router").navigation() as KodeinRouter).module)
            // feature_push
            import((ARouter.getInstance().build("/feature_push/router").navigation() as KodeinRouter).module)
            // message_router
            import((ARouter.getInstance().build("/message/router").navigation() as KodeinRouter).module)
            // follow_router
            import((ARouter.getInstance().build("/follow/router").navigation() as KodeinRouter).module)
            // feature_general
            import((ARouter.getInstance().build("/feature_general/router").navigation() as KodeinRouter).module)
        }

    private fun initModules(application: Application, debug: Boolean) {
        // Runs on the calling thread, in registry order. An empty path skips its provider but
        // still logs a near-zero cost.
        InitProviderRegistry.initProviderPaths.forEach {
            val startTime = System.currentTimeMillis()
            val initProvider = if (it.isEmpty()) null else ARouter.getInstance().build(it).navigation() as InitProvider
            initProvider?.initSync(application, di, debug)
            logLaunchTime("LaunchTime", "moduleInit-$it:cost-${System.currentTimeMillis() - startTime}")
        }

        logLaunchTime("LaunchTime", "launch:start2")
        // 异步初始化module
        GlobalScope.launch(Dispatchers.IO) {
            InitProviderRegistry.initProviderPaths.forEach {
                val initProvider = if (it.isEmpty()) null else ARouter.getInstance().build(it).navigation() as InitProvider
                initProvider?.initAsync(application, di, debug)
            }
            logLaunchTime("LaunchTime", "launch:start3")
        }
    }

    private fun logLaunchTime(tag: String, content: String) {
        // Error level is used so the timings stand out in the log. Release builds log nothing.
        if (isAppDebugFor(this)) {
            Log.e(tag, content)
        }
    }

    override fun onCreate() {
        super<Application>.onCreate()
        ToastUtils.init(this)
        // 记录当前的启动时间
        val startTime = System.currentTimeMillis()
        recordStartTime(startTime)
        // The same flag drives LibConfig, the router's debug mode and every provider init.
        val debug = isAppDebugFor(this)
        LibConfig.init(this, debug)
        // Router logging, debug mode and the crash handler are enabled only in debug builds.
        if (debug) {
            ARouter.openLog()
            ARouter.openDebug()
            CrashHandler.instance.init(this)
        }
        logLaunchTime("LaunchTime", "LibConfig:cost-${System.currentTimeMillis() - startTime}")
        // 初始化路由
        val arouterStartTime = System.currentTimeMillis()
        // Must come before initModules, since the providers and the lazy di are looked up through
        // the router.
        ARouter.init(this)
        logLaunchTime("LaunchTime", "ARouter:cost-${System.currentTimeMillis() - arouterStartTime}")
        initModules(this, debug)
        // Set last, after all synchronous module init has finished.
        LoadMoreModuleConfig.defLoadMoreView = LoadMoreBaseAdapter()
    }

    /**
     * 记录开始的启动时间
     */
    private fun recordStartTime(startTime: Long) {
        LaunchTimer.record(startTime)
    }
}
