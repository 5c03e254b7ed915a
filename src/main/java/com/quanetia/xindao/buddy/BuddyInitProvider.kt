/*
 * Watches resumed activities and incoming chat messages to drive buddy features. Each resumed
 * activity that is a LifecycleOwner reads the clipboard's second line. An alphanumeric value
 * starts one network request at a time, guarded by netLock; on success the clipboard is cleared
 * and AddBuddyRouter.open receives the result. Incoming IMBuddyMessageBean messages refresh the
 * buddy router. Registration happens in two steps: the lifecycle callback on activity creation,
 * the message listener once the activity is ready, and onRelease removes both.
 */
package com.quanetia.xindao.buddy

import android.app.Activity
import android.app.Application
import android.app.Application.ActivityLifecycleCallbacks
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.quanetia.cookielib.DeviceUtils
import com.quanetia.cookielib.livedata.Store
import com.quanetia.xindao.entity.chat.AbsChatMessageBean
import com.quanetia.xindao.entity.chat.IMBuddyMessageBean
import com.quanetia.xindao.entity.chat.IMMessageBean
import com.quanetia.xindao.entity.user.BuddyMessageBean
import com.quanetia.xindao.feature.http.buddyServiceView
import com.quanetia.xindao.im.chat.ChatConfigManager
import com.quanetia.xindao.im.chat.IMsgListener
import com.quanetia.xindao.route.InitProvider
import com.quanetia.xindao.route.router.IBuddyRouter
import com.quanetia.xindao.route.util.getAppKodein
import com.quanetia.xindao.route.util.requestNet
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.kodein.di.DI
import org.kodein.di.instance

@Route(path = "/buddy/init")
class BuddyInitProvider : InitProvider() {

    private val newMsg by getAppKodein().instance<Store<Boolean>>("buddy_new")
    private val applyAmount by getAppKodein().instance<Store<Int>>("buddy_apply_count")
    private val addNew by getAppKodein().instance<Store<List<String>>>("buddy_add_new")

    /**
     * One lazily created instance is reused, so the listener removed in onRelease is the same
     * object that was added.
     */
    private val msgListener by lazy { MsgListener(this) }
    /**
     * A single shared instance lets onActivityCreate unregister it before registering, so repeated
     * creations leave at most one registration.
     */
    private val actChanged by lazy { ActChangedListener(this) }

    /**
     * Set while a user lookup is in flight. getAndSet lets only the first caller proceed, and only
     * the two-argument callback passed to requestNet clears it.
     */
    private val netLock = AtomicBoolean()

    override fun onInit(app: Application, kodein: DI, debug: Boolean) {
        super.onInit(app, kodein, debug)
        val buddyMsg by getAppKodein().instance<Store<List<BuddyMessageBean>>>("buddy_message")
        // An empty subscriber is attached so the store has an observer from startup; its values
        // are ignored here.
        buddyMsg.subscribe { }
    }

    override fun onActivityCreate(activity: FragmentActivity) {
        super.onActivityCreate(activity)
        DeviceUtils.getApp().unregisterActivityLifecycleCallbacks(actChanged)
        DeviceUtils.getApp().registerActivityLifecycleCallbacks(actChanged)
    }

    override fun onActivityReady(activity: Activity) {
        super.onActivityReady(activity)
        ChatConfigManager.addMsgListener(msgListener)
        getBuddyRouter()!!.refresh()
    }

    override fun onRelease() {
        super.onRelease()
        ChatConfigManager.removeMsgListener(msgListener)
        DeviceUtils.getApp().unregisterActivityLifecycleCallbacks(actChanged)
    }

    private fun getBuddyRouter(): IBuddyRouter? {
        val path = "/buddy/router"
        // ARouter resolves the path to a provider instance, which is cast to IBuddyRouter.
        return ARouter.getInstance().build(path).navigation() as IBuddyRouter
    }

    /**
     * The message content is not read; any buddy message triggers a refresh and reports itself
     * handled.
     */
    private fun handleBuddyMessage(msg: IMBuddyMessageBean): Boolean {
        getBuddyRouter()!!.refresh()
        return true
    }

    private suspend fun getClipContent(): String? {
        var manager: ClipboardManager? = null
        withContext(Dispatchers.Main) {
            manager = DeviceUtils.getApp().getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager
        }
        var primaryClip: String? = null
        // Only the text of the first clip item is read. A missing clip, item or text yields null.
        if (manager?.hasPrimaryClip() == true) {
            withContext(Dispatchers.IO) {
                primaryClip = manager?.primaryClip?.getItemAt(0)?.text?.toString()
            }
        }
        return primaryClip
    }

    private fun clearClipboard() {
        val manager = DeviceUtils.getApp().getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager
        if (manager != null && manager.hasPrimaryClip()) {
            try {
                val clip: ClipData? = manager.primaryClip
                manager.setPrimaryClip(clip!!) // 将当前剪切板放入应用缓存中
                manager.text = null             //再将剪切板置空
            } catch (e: Exception) {
            }
        }
    }

    /**
     * For example, the clipboard text "Hi\nabc123" gives "abc123", which matches and is looked up.
     * "Hi\nabc 123" fails the pattern, and a single-line clip gives null, so no request is made.
     */
    private suspend fun requestUserInfo() {
        // 取剪切板第二行作为账号
        getClipContent()?.split("\n")?.getOrNull(1)?.takeIf { it.isNotEmpty() }?.run {
            if (!matches("^[A-Za-z0-9]+$".toRegex())) {
                // 不是账号
                return
            }

            // Returning from run here also ends the function, because no code follows the block.
            if (netLock.getAndSet(true)) {
                return@run
            }

            // 请求用户信息
            requestNet(
                { buddyServiceView.signUser(this@run) },
                {
                    // The clipboard is cleared first, so the next resume reads nothing and does
                    // not look up the same account again.
                    clearClipboard()
                    AddBuddyRouter.open(it)
                },
                { _, _ -> netLock.set(false) }
            )
        }
    }

    private class ActChangedListener(private val that: BuddyInitProvider) : ActivityLifecycleCallbacks {

        /**
         * The coroutine runs in the activity's lifecycleScope and is cancelled when that activity
         * is destroyed.
         */
        override fun onActivityResumed(activity: Activity) {
            (activity as? LifecycleOwner)?.lifecycleScope?.launch {
                that.requestUserInfo()
            }
        }

        override fun onActivityDestroyed(activity: Activity) = Unit

        override fun onActivityStopped(activity: Activity) = Unit

        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) = Unit

        override fun onActivityPaused(activity: Activity) = Unit

        override fun onActivityStarted(activity: Activity) = Unit

        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) = Unit
    }

    private class MsgListener(private val that: BuddyInitProvider) : IMsgListener {

        /**
         * Failure text is not handled here.
         */
        override fun onMsgFail(content: String) = false

        override suspend fun msgFilter(message: IMMessageBean): Boolean {
            // No message is filtered out.
            return true
        }

        /**
         * Only buddy messages are handled; every other type returns false.
         */
        override suspend fun onReceiverChatMessage(msg: AbsChatMessageBean): Boolean = when (msg) {
            is IMBuddyMessageBean -> {
                that.handleBuddyMessage(msg)
            }
            else -> false
        }
    }
}
