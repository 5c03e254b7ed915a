/*
 * Gives app-wide code one entry point to services that live in other modules. Each helper looks up
 * a route through ARouter, casts what comes back to the router interface it expects and calls it.
 * The dependency container is fetched once from the general-feature route when this file's
 * top-level state is first touched. The config stores and the server time provider are then read
 * from that container lazily, by tag. Network calls funnel through requestNet and statistics
 * through logEvent or trackEvent, with many other names forwarding to these, while the
 * process-name helpers try three sources in turn to tell whether code runs in the main process.
 */
package com.quanetia.xindao.route.util

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Build
import androidx.core.app.ActivityCompat
import app.api.HttpServiceManager
import com.alibaba.android.arouter.launcher.ARouter
import com.quanetia.cookielib.DeviceUtils
import com.quanetia.cookielib.livedata.Store
import com.quanetia.xindao.entity.ResponseEntity
import com.quanetia.xindao.entity.TimeProvider
import com.quanetia.xindao.entity.UserSwitchConfBean
import com.quanetia.xindao.entity.guidepost.HomeInitConfig
import com.quanetia.xindao.route.router.FeatureGeneralRouter
import com.quanetia.xindao.route.router.FeatureNetRouter
import com.quanetia.xindao.route.router.FeatureStatisticsRouter
import com.quanetia.xindao.route.router.IChatRouter
import com.quanetia.xindao.route.router.IFeedbackRouter
import com.quanetia.xindao.route.router.IStatRouter
import java.io.FileInputStream
import kotlin.system.exitProcess
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.kodein.di.instance
import timber.log.Timber

/**
 * Top-level properties are set when the file's class is first loaded, so calling any helper here
 * runs this navigation. The hard cast throws if the route gives back null or another type, and the
 * class then fails to load.
 */
val appKodein =
    (ARouter.getInstance().build("/feature_general/router").navigation() as FeatureGeneralRouter).getKodein()

/**
 * Renamed on the JVM because the property above already compiles to a getter named getAppKodein;
 * the same clash with property getters explains the JvmName renames of getHomeConfig,
 * getTimeProvider and getTimeProvider2.
 */
@JvmName("appContainer")
fun getAppKodein() = appKodein

val appDi get() = appKodein

fun appKodein() = appKodein

/**
 * Kodein resolves this store on its first read and keeps it, so a missing binding fails at that
 * read rather than when the file loads.
 */
val homeConfig by appKodein.instance<Store<HomeInitConfig>>()

@JvmName("homeConfigStore")
fun getHomeConfig() = homeConfig

fun getHomeConfig2() = homeConfig

/**
 * Looked up by tag, so it is a different binding from any untagged store of the same type.
 */
val userSwitchConf by appKodein.instance<Store<UserSwitchConfBean>>("user@switchConf")

val timeProvider by appKodein.instance<TimeProvider>("server_time_provider")

val timeProvider2 get() = timeProvider

val serverTimeSource get() = timeProvider

@JvmName("getTimeProviderOf")
fun getTimeProvider() = timeProvider

@JvmName("getTimeProvider2Of")
fun getTimeProvider2() = timeProvider

/**
 * The router starts with the given application, or with DeviceUtils's application when none is
 * passed; the hard cast throws if the chat route is absent.
 */
fun initChat(app: Application? = null) {
    val router = ARouter.getInstance().build("/im/feature_router")
        .navigation() as IChatRouter
    router.init(app ?: DeviceUtils.getApplication())
}

@SuppressLint("DiscouragedPrivateApi", "PrivateApi")
fun getCurrentProcessName(): String? = runCatching {
    val activityThreadClass =
        Class.forName("android.app.ActivityThread", false, Application::class.java.classLoader)
    val inMethod = activityThreadClass.getDeclaredMethod("currentProcessName")
    inMethod.isAccessible = true
    val out = inMethod.invoke(null)
    // A result that is not a String, null included, is treated as unknown.
    if (out is String) out else null
}.getOrNull()

/**
 * Application.getProcessName exists only from API 28, so older devices get null here and fall back
 * to the other sources.
 */
fun getProcessName() = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
    Application.getProcessName()
} else {
    null
}

/**
 * The main process is named after the package, so a process such as "com.example:push" compares
 * unequal with "com.example" and yields false. Sources are tried in order: the public API, then
 * the reflective read, then /proc, and each later one runs only when the one before gave null or
 * an empty name.
 */
fun Context.isMainProcess(): Boolean {
    var processName = getProcessName()
    Timber.d("processName@1:: $processName")
    if (processName.isNullOrEmpty()) {
        processName = getCurrentProcessName()
        Timber.d("processName@2:: $processName")
        if (processName.isNullOrEmpty()) {
            processName = readProcessCmdline()
            Timber.d("processName@3:: $processName")
            // If every source fails, null or an empty name never equals the package name, so the
            // answer is false.
            return packageName == processName
        }
    }
    return packageName == processName
}

/**
 * The first argument in /proc/self/cmdline is the process name, ended by a NUL byte; any exception
 * while opening or reading yields null.
 */
fun readProcessCmdline(): String? = try {
    FileInputStream("/proc/self/cmdline").use {
        val sb = ByteArray(256)
        var ch: Int
        var len = 0
        // Stops at the NUL (read gives 0), at end of file (-1) or once 256 bytes are stored;
        // "com.example:push" followed by NUL gives 16 bytes. A longer name is cut at 256 bytes.
        while (it.read().also { ch = it } > 0 && len < sb.size) {
            sb[len] = ch.toByte()
            len++
        }
        // Bytes are decoded with the platform default charset; an empty file or one that starts
        // with NUL gives null.
        if (len > 0) String(sb, 0, len) else null
    }
} catch (e: Exception) {
    null
}

/**
 * The route's result as T, or null when it is none or of another type.
 */
inline fun <reified T> Any?.cast(): T? = this as? T

/**
 * 请求网络
 */
fun <T> requestNet(
    request: suspend HttpServiceManager.() -> ResponseEntity<T>?,
    success: ((T?) -> Unit)? = null,
    error: ((Int, String) -> Unit)? = null,
    showToast: Boolean = false
) {
    // The network module does the work; the !! throws when the route is unregistered or is not a
    // FeatureNetRouter, and all four arguments pass through unchanged.
    ARouter.getInstance().build("/feature_net/router").navigation()
        .cast<FeatureNetRouter>()!!
        .request(request = request, success = success, error = error, showToast = showToast)
}

/**
 * Every wrapper from here on only renames requestNet, leaving the toast flag false or the
 * callbacks null where it omits them. A one-argument call resolves to this overload rather than
 * the four-parameter launchRequest below, since Kotlin prefers the candidate that needs no
 * defaults; both behave the same.
 */
fun <T> launchRequest(request: suspend HttpServiceManager.() -> ResponseEntity<T>?) = requestNet(request)

/** The same request, under the name the statistics report uses. */
fun <T> request(request: suspend HttpServiceManager.() -> ResponseEntity<T>?) = requestNet(request)

/** The same request with its callbacks, under the name the view models use. */
fun <T> request(
    request: suspend HttpServiceManager.() -> ResponseEntity<T>?,
    success: ((T?) -> Unit)?,
    error: ((Int, String) -> Unit)? = null,
    showToast: Boolean = false
) = requestNet(request, success, error, showToast)

/*
 * The same request under the other names callers use. The global request has no screen of its
 * own: showLoading asks for the failure toast, as the screens' loading requests show one.
 */
fun <T> requestApi(
    api: suspend HttpServiceManager.() -> ResponseEntity<T>?,
    callback: ((T?) -> Unit)? = null,
    error: ((Int, String) -> Unit)? = null
) = requestNet(api, callback, error)

fun <T> httpRequest(
    request: suspend HttpServiceManager.() -> ResponseEntity<T>?,
    success: ((T?) -> Unit)? = null,
    error: ((Int, String) -> Unit)? = null
) = requestNet(request, success, error)

fun <T> postRequest(
    request: suspend HttpServiceManager.() -> ResponseEntity<T>?,
    success: ((T?) -> Unit)? = null,
    error: ((Int, String) -> Unit)? = null,
    showToast: Boolean = false
) = requestNet(request, success, error, showToast)

fun <T> requestWithCallback(
    request: suspend HttpServiceManager.() -> ResponseEntity<T>?,
    success: ((T?) -> Unit)? = null
) = requestNet(request, success)

fun <T> requestWithCallbacks(
    request: suspend HttpServiceManager.() -> ResponseEntity<T>?,
    success: ((T?) -> Unit)? = null,
    error: ((Int, String) -> Unit)? = null,
    showToast: Boolean = false
) = requestNet(request, success, error, showToast)

/**
 * showLoading is handed to requestNet as its showToast argument, and requestWithLoading does the
 * same.
 */
fun <T> requestSafely(
    request: suspend HttpServiceManager.() -> ResponseEntity<T>?,
    success: ((T?) -> Unit)? = null,
    error: ((Int, String) -> Unit)? = null,
    showLoading: Boolean = false
) = requestNet(request, success, error, showLoading)

fun <T> requestWithLoading(
    request: suspend HttpServiceManager.() -> ResponseEntity<T>?,
    success: ((T?) -> Unit)? = null,
    error: ((Int, String) -> Unit)? = null,
    showLoading: Boolean = false
) = requestNet(request, success, error, showLoading)

fun <T> requestService(
    request: suspend HttpServiceManager.() -> ResponseEntity<T>?,
    success: ((T?) -> Unit)? = null,
    error: ((Int, String) -> Unit)? = null,
    showToast: Boolean = false
) = requestNet(request, success, error, showToast)

fun <T> sendRequest(
    request: suspend HttpServiceManager.() -> ResponseEntity<T>?,
    success: ((T?) -> Unit)? = null,
    error: ((Int, String) -> Unit)? = null
) = requestNet(request, success, error)

fun <T> requestData(
    request: suspend HttpServiceManager.() -> ResponseEntity<T>?,
    success: ((T?) -> Unit)? = null,
    error: ((Int, String) -> Unit)? = null
) = requestNet(request, success, error)

fun <T> launchGlobalRequest(
    request: suspend HttpServiceManager.() -> ResponseEntity<T>?,
    success: ((T?) -> Unit)? = null,
    error: ((Int, String) -> Unit)? = null
) = requestNet(request, success, error)

fun <T> launchUpload(
    request: suspend HttpServiceManager.() -> ResponseEntity<T>?,
    success: ((T?) -> Unit)? = null,
    error: ((Int, String) -> Unit)? = null
) = requestNet(request, success, error)

fun <T> fetchAndHandle(
    request: suspend HttpServiceManager.() -> ResponseEntity<T>?,
    success: ((T?) -> Unit)? = null,
    error: ((Int, String) -> Unit)? = null
) = requestNet(request, success, error)

fun <T> launchRequest(
    request: suspend HttpServiceManager.() -> ResponseEntity<T>?,
    success: ((T?) -> Unit)? = null,
    error: ((Int, String) -> Unit)? = null,
    showToast: Boolean = false
) = requestNet(request, success, error, showToast)

/**
 * 统计打点
 */
fun logEvent(key: String, moreParams: (MutableMap<String, String>.() -> Unit)? = null) {
    // With no moreParams the map sent is empty. The lambda fills the map before the router is
    // looked up, so it runs even when the route turns out to be missing.
    hashMapOf<String, String>()
        .apply { moreParams?.invoke(this) }
        .run {
            // Sent with log; trackEvent differs only in calling track, so which of the two a
            // wrapper below forwards to decides the statistics method used.
            ARouter.getInstance().build("/feature_statistics/router").navigation()
                .cast<FeatureStatisticsRouter>()!!
                .log(key, this)
        }
}

/**
 * 不做任何处理
 */
fun discardEvent(moreParams: (MutableMap<String, String>.() -> Unit)? = null) {
}

/**
 * 关闭App
 */
fun exitApp(context: Activity) {
    // A safe call, so a missing statistics route does not stop the exit.
    ARouter.getInstance().build("/feature_statistics/router").navigation()
        .cast<FeatureStatisticsRouter>()?.onExit(context)   // 关闭App所触发的点
    // The exit event is sent first because exitProcess ends the process at once. finishAffinity
    // first finishes this activity and those below it in its task that share its affinity.
    ActivityCompat.finishAffinity(context)
    exitProcess(0)
}


/**
 * 统计打点
 */
fun trackEvent(key: String, moreParams: (MutableMap<String, String>.() -> Unit)? = null) {
    hashMapOf<String, String>()
        .apply { moreParams?.invoke(this) }
        .run {
            ARouter.getInstance().build("/feature_statistics/router").navigation()
                .cast<FeatureStatisticsRouter>()!!
                .track(key, this)
        }
}


fun umengInit() {

    // The caller returns at once, and the three inits run in order on an IO thread. A missing
    // route throws inside the coroutine and skips the later inits; under GlobalScope that
    // exception goes to the thread's uncaught-exception handler.
    GlobalScope.launch(Dispatchers.IO) {
        ARouter.getInstance().build("/feature_statistics/router").navigation()
            .cast<FeatureStatisticsRouter>()!!.init()

        ARouter.getInstance().build("/feature_push/stat").navigation()
            .cast<IStatRouter>()!!.init()

        ARouter.getInstance().build("/feedback/router").navigation().cast<IFeedbackRouter>()!!
            .init()
    }
}

/**
 * Starts what waits for the user's agreement to the privacy terms (PushInitProvider starts the
 * same at launch once it is stored): the push statistics.
 */
fun initAppServices() {
    // A safe call, so nothing happens when the push statistics route is absent.
    ARouter.getInstance().build("/feature_push/stat").navigation().cast<IStatRouter>()?.start()
}

/**
 * Yet another name for the container above.
 */
fun appDI() = appKodein

// Other names under which the code calls trackEvent.
fun trackClick(key: String, moreParams: (MutableMap<String, String>.() -> Unit)? = null) = trackEvent(key, moreParams)

fun reportEvent(key: String, moreParams: (MutableMap<String, String>.() -> Unit)? = null) = trackEvent(key, moreParams)

fun event(key: String, moreParams: (MutableMap<String, String>.() -> Unit)? = null) = trackEvent(key, moreParams)

fun track(key: String, moreParams: (MutableMap<String, String>.() -> Unit)? = null) = trackEvent(key, moreParams)

/** The event named by the string itself ("KEY".logEvent()). */
@JvmName("logEventOf")
fun String.logEvent(moreParams: (MutableMap<String, String>.() -> Unit)? = null) = logEvent(this, moreParams)

/**
 * Renamed on the JVM because the extension compiles to event(String, Function1), the same
 * signature as the top-level event. Inside it, the two-argument call reaches that top-level event
 * and so trackEvent.
 */
@JvmName("eventOf")
fun String.event(moreParams: (MutableMap<String, String>.() -> Unit)? = null) = event(this, moreParams)

/**
 * logEventId, logSimpleEvent, logEventWithParams, logCode and logClick forward to logEvent and so
 * to the router's log method.
 */
fun logEventId(key: String, moreParams: (MutableMap<String, String>.() -> Unit)? = null) = logEvent(key, moreParams)

fun logSimpleEvent(key: String, moreParams: (MutableMap<String, String>.() -> Unit)? = null) = logEvent(key, moreParams)

fun logEventWithParams(key: String, moreParams: (MutableMap<String, String>.() -> Unit)? = null) = logEvent(key, moreParams)

fun logCode(key: String, moreParams: (MutableMap<String, String>.() -> Unit)? = null) = logEvent(key, moreParams)

fun logClick(key: String, moreParams: (MutableMap<String, String>.() -> Unit)? = null) = logEvent(key, moreParams)

/**
 * reportClick, reportError, recordEvent and onEvent forward to trackEvent, as reportEvent and the
 * others above do, unlike the logEvent group just before.
 */
fun reportClick(key: String, moreParams: (MutableMap<String, String>.() -> Unit)? = null) = trackEvent(key, moreParams)

fun reportError(key: String, moreParams: (MutableMap<String, String>.() -> Unit)? = null) = trackEvent(key, moreParams)

fun recordEvent(key: String, moreParams: (MutableMap<String, String>.() -> Unit)? = null) = trackEvent(key, moreParams)

fun onEvent(key: String, moreParams: (MutableMap<String, String>.() -> Unit)? = null) = trackEvent(key, moreParams)

/** Logs the opening of a page under its statistics key. */
fun openRoute(key: String) = logEvent(key)
