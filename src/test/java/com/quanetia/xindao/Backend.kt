package com.quanetia.xindao

import android.os.Looper
import androidx.fragment.app.FragmentActivity
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.launcher.ARouter
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import app.api2.UserLoginApi
import com.quanetia.xindao.entity.ActProvider
import com.quanetia.cookielib.livedata.Store
import com.quanetia.xindao.entity.login.LoginCheckCode
import com.quanetia.xindao.entity.login.LoginInfo
import com.quanetia.storage.writeAppValue
import com.quanetia.xindao.route.util.clearLoginInfo
import com.quanetia.xindao.route.util.updateUserInfo
import com.quanetia.xindao.route.util.userInfo
import kotlinx.coroutines.runBlocking
import com.quanetia.stub.backend.BackendServer
import com.quanetia.xindao.route.util.getAppKodein
import org.junit.rules.ExternalResource
import org.kodein.di.direct
import org.kodein.di.instance
import org.robolectric.Shadows.shadowOf

/**
 * Starts the backend stand-in on 127.0.0.1 and points the app at it through its own setting, the
 * custom base URL that the debug screen stores under "http_custom_url".
 */
class Backend : ExternalResource() {

    lateinit var server: BackendServer

    override fun before() {
        server = BackendServer.start(0)
        getAppKodein().direct.instance<Store<String>>("http_custom_url").update(server.baseUrl())
        // The top-screen tracker is an app-wide singleton made under the first test's App: it follows this App's screens.
        val app = RuntimeEnvironment.getApplication()
        getAppKodein().direct.instance<ActProvider>("top_act_provider").let {
            it.activity = null
            app.unregisterActivityLifecycleCallbacks(it)
            app.registerActivityLifecycleCallbacks(it)
        }
    }

    /** Logs [phone] in through the app's login API and stores the user and the accepted privacy terms, as a finished login leaves them. */
    fun login(phone: String) = runBlocking {
        settle()
        // updateUserInfo keeps the session of a user still stored, so the one before leaves first
        clearLoginInfo()
        val api = getAppKodein().direct.instance<UserLoginApi>()
        val access = api.getAccessToken().data!!
        api.sendCaptcha(access, phone, 1)
        val resp = api.checkAndLogin(LoginCheckCode(server.lastCaptcha(phone), "86", 1, null, phone, access, 0)).data!!
        updateUserInfo(resp.userInfo!!)
        // the login screen lets a user in only once its privacy terms are accepted (declining them closes the app)
        writeAppValue("privacy_has_agree", true)
    }

    /** Logs [phone] in with a profile named [name], as a new user fills it in; returns the uuid. */
    fun user(phone: String, name: String): String {
        login(phone)
        runBlocking { getAppKodein().direct.instance<UserLoginApi>().fillUserInfo(LoginInfo(name, 1, null, "2000-01-01")) }
        return userInfo!!.uuid!!
    }

    /**
     * Lets the requests still out (at most 3 s) answer the user who sent them, with the main-thread work
     * they lead to: sent after the sign-out, they go without a token, and the answer "token failed"
     * signs out the user who logs in next.
     */
    fun settle() {
        val calls = getAppKodein().direct.instance<okhttp3.OkHttpClient>().dispatcher
        val end = System.currentTimeMillis() + 3_000
        do {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(16))
            Thread.sleep(20)
        } while (calls.runningCallsCount() + calls.queuedCallsCount() > 0 && System.currentTimeMillis() < end)
    }

    override fun after() {
        settle()
        // The test's screens stop, as leaving the app stops them: running on, they would go on taking the
        // app-wide stores' values in the next test.
        screens.forEach { runCatching { it.pause().stop() } }
        screens.clear()
        // The user store is static and outlives the test's App: the next test starts logged out.
        clearLoginInfo()
        server.stop()
        // ARouter's tables and provider instances are static and would outlive this test's App: the
        // next App starts its modules anew, as a new process does (ARouter only lets go in debug mode).
        ARouter.openDebug()
        ARouter.getInstance().destroy()
        // So do the toast's repeat check (each test's clock starts anew, so the last test's toast
        // would count as just shown) and the message requests still waiting for an answer.
        com.quanetia.util.ToastUtils::class.java.getDeclaredField("lastText").apply { isAccessible = true }.set(com.quanetia.util.ToastUtils, null)
        com.quanetia.xindao.message.requesting.clear()
        // and the feedback SDK, started with the application of a test that accepted the privacy terms
        com.alibaba.sdk.android.feedback.impl.FeedbackAPI.app = null
        // and the IM's sign-in, as a new process starts signed out
        com.tencent.imsdk.v2.V2TIMManager.getInstance().logout(null)
        // and the IM listeners that the test's screens and providers added: only destroying them would remove them
        (com.quanetia.xindao.im.chat.ChatManager.getStateListeners() as MutableList).clear()
    }
}

/** Logs in with [phone] and opens the home, with the IM signed in as the splash does for a logged-in user. */
fun Backend.imHome(phone: String): FragmentActivity {
    login(phone)
    val home = open("/home/app_home")
    com.quanetia.xindao.route.util.initChat()
    await { com.tencent.imsdk.v2.V2TIMManager.getInstance().loginStatus == com.tencent.imsdk.v2.V2TIMManager.V2TIM_STATUS_LOGINED }
    return home
}

/** Runs the main looper frame by frame until [done] holds, while requests answer on other threads (at most 10 s). */
fun await(done: () -> Boolean) {
    val end = System.currentTimeMillis() + 10_000
    while (true) {
        // a frame's time passes, so that layouts asked for in between are done
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(16))
        if (done()) return
        check(System.currentTimeMillis() < end) { "timed out" }
        Thread.sleep(20)
    }
}

/** Opens the screen of a route as the code does (ARouter with its extras) and returns it, set up. */
fun open(path: String, extras: Postcard.() -> Unit = {}): FragmentActivity =
    started { ARouter.getInstance().build(path).apply(extras).navigation(RuntimeEnvironment.getApplication()) }

/** The screens the test set up. */
private val screens = mutableListOf<org.robolectric.android.controller.ActivityController<*>>()

/** Runs [navigate], the app's own way to a screen, and returns the screen it started, set up. */
fun started(navigate: () -> Unit): FragmentActivity {
    navigate()
    val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
    @Suppress("UNCHECKED_CAST")
    val type = Class.forName(intent.component!!.className) as Class<FragmentActivity>
    return Robolectric.buildActivity(type, intent).also { screens += it }.setup().get().also { shadowOf(Looper.getMainLooper()).idle() }
}

/** Sends a push whose link is [link], as the server does, taps its notification and returns the screen it opens. */
fun openedByPush(link: String): FragmentActivity {
    val app = RuntimeEnvironment.getApplication()
    app.sendBroadcast(android.content.Intent(app, com.quanetia.xindao.push.xiaomi.XMPushMessageReceiver::class.java).putExtra("title", link)
        .putExtra("pushMessage", """{"pushType":"10","pushAttach":{"pushLink":"$link"}}"""))
    val manager = shadowOf(app.getSystemService(android.app.NotificationManager::class.java))
    await { manager.allNotifications.isNotEmpty() }
    return started {
        manager.allNotifications.last().contentIntent.send()
        await { shadowOf(app).peekNextStartedActivity() != null }
    }
}

/** Clicks [view] as a user does, a moment after the last click (the app ignores clicks in quick succession). */
fun android.view.View.tap() {
    shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
    performClick()
    shadowOf(Looper.getMainLooper()).idle()
}

/** The text of the toast shown last, or null. */
fun lastToast(): String? = org.robolectric.shadows.ShadowToast.getTextOfLatestToast()
    ?: org.robolectric.shadows.ShadowToast.getLatestToast()?.view?.findViewById<android.widget.TextView>(android.R.id.message)?.text?.toString()

/** The texts of the toasts shown so far (the app's toasts have its toast layout), in order: a later one doesn't hide them. */
fun toasts(): List<String?> = shadowOf(RuntimeEnvironment.getApplication()).shownToasts
    .map { it.view?.findViewById<android.widget.TextView>(android.R.id.message)?.text?.toString() }

/** The first view under this one (itself included) that is a TextView showing [text], or null. */
fun android.view.View.withText(text: String): android.view.View? =
    if (this is android.widget.TextView && this.text.toString() == text) this
    else (this as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { g.getChildAt(it).withText(text) } }

/** The texts shown under this view, in order. */
fun android.view.View.texts(): List<String> =
    if (this is android.view.ViewGroup) (0 until childCount).flatMap { getChildAt(it).texts() }
    else listOfNotNull((this as? android.widget.TextView)?.text?.toString())
