/*
 * Manages the IM session: it configures the chat, signs in with a ticket fetched over HTTP, joins
 * the user's island group and starts the RTC foreground service. A successful login defers the
 * group join by 300 ms, refreshes the island config and reports success at once, without waiting
 * for either. The atomic loginState flag lets a non-forced join run at most once after it
 * succeeds. Match-group fetches overwrite the shared GroupInfoBean store, and the class also opens
 * the chat room and the make dialog.
 */
package com.quanetia.xindao.im

import android.content.ContextWrapper
import androidx.fragment.app.FragmentActivity
import app.fragment.ResultListener
import com.quanetia.cookielib.DeviceUtils
import com.quanetia.cookielib.livedata.Store
import com.quanetia.ui.ViewClickBinder
import com.quanetia.util.ToastUtils
import android.app.Application
import android.content.Context
import com.quanetia.xindao.entity.ActProvider
import com.quanetia.xindao.im.chat.ChatConfigManager
import com.quanetia.xindao.im.dialog.SelfExitDialog
import com.tencent.imsdk.v2.V2TIMManager
import com.quanetia.xindao.entity.OfflineMessageBean
import com.quanetia.xindao.entity.chat.GroupBaseInfo
import com.quanetia.xindao.entity.group.GroupConfMeta
import com.quanetia.xindao.entity.group.GroupInfoBean
import com.quanetia.xindao.entity.group.GroupTicket
import com.quanetia.xindao.entity.group.MatchGroupMeta
import com.quanetia.xindao.route.router.IChatRouter
import com.alibaba.android.arouter.launcher.ARouter
import com.quanetia.xindao.feature.base.ui.dialog.BaseDialogFragment
import com.quanetia.xindao.route.path.ImRoutePaths
import com.quanetia.xindao.route.router.base.DialogFragmentProvider
import com.quanetia.xindao.route.util.getAppKodein
import com.quanetia.xindao.route.util.getUserAccessInfo
import com.quanetia.xindao.rtc.RtcForegroundService
import com.quanetia.xindao.route.util.httpRequest
import org.kodein.di.instance
import timber.log.Timber
import java.util.concurrent.atomic.AtomicBoolean

/**
 * 关于 im相关的初始化，例如 登录、监听会话等
 */
class IMInitRouter : IChatRouter {

    /**
     * 聊天用的 token
     */
    val chatTokenLiveData: Store<String> by getAppKodein().instance()

    /**
     * 获取 匹配群信息
     */
    val matchGroupMetaLiveData: Store<MatchGroupMeta> by getAppKodein().instance()

    /**
     * Starts false and becomes true after the first successful group join; after that, non-forced
     * joinGroup calls return early.
     */
    val loginState by lazy { AtomicBoolean() }

    /** The island configuration (scenes, tags, ages) the island and sail screens read. */
    val groupConf: Store<GroupConfMeta> by getAppKodein().instance(tag = "float_island_conf")

    /**
     * Does nothing; all setup happens in the Application overload.
     */
    override fun init(context: Context?) {}

    /** Registers the IM listeners and signs the logged-in user in (then joins their island group). */
    override fun init(app: Application) {
        // Chat config is set up before login starts, and this login passes no result callback.
        ChatConfigManager.initConfig()
        chatLogin(null)
    }

    /** The chat can be reached once the IM is signed in; otherwise no reason is given. */
    override fun checkNetwork(): Pair<Boolean, String?> =
        (V2TIMManager.getInstance().loginStatus == V2TIMManager.V2TIM_STATUS_LOGINED) to null

    /** Signs in again, telling the user first unless [silent]. */
    override fun showRetry(silent: Boolean) {
        if (!silent) ToastUtils.show("正在重新连接")
        // The outcome of this retry is not reported back to the caller.
        chatLogin(null)
    }

    /**
     * 用户在群中时启动 RTC 前台服务，优先使用仍然存活的顶层页面
     */
    val rtcServiceStarter: () -> Unit = starter@{
        val groupId = getUserAccessInfo()?.group?.groupId
        // A user with no group, or an empty group id, gets no RTC service.
        if (groupId.isNullOrEmpty()) return@starter
        // The provider is resolved on each call.
        val actProvider: ActProvider by getAppKodein().instance(tag = "top_act_provider")
        val activity = actProvider.activity?.get() as? FragmentActivity
        // Uses the top activity only if ViewClickBinder reports it as active; otherwise falls back
        // to the application context, and nothing starts if that is null too.
        val context: ContextWrapper? = if (ViewClickBinder.isActive(activity)) activity else DeviceUtils.getApp()
        context?.let { RtcForegroundService.start(it) }
    }

    /**
     * IM 登录
     * @param onResult 回调接口
     */
    override fun chatLogin(onResult: ((success: Boolean) -> Unit)?) {
        // Fetches a ticket with flag 0 and passes it to ChatClient.login as is, even when it is
        // null.
        updateToken(false) { ticket ->
            ChatClient.login(ticket, object : ResultListener {
                override fun onSuccess(data: Any?) {
                    // Non-forced, so a group already joined in this session is not joined again.
                    DeviceUtils.postDelayed({ joinGroup(force = false) }, 300)
                    // Calls refreshConfRequest with an empty argument; a null result leaves
                    // groupConf unchanged.
                    httpRequest({ refreshConfRequest("") }, { it?.let(groupConf::update) })
                    // Fires before the delayed join and the conf refresh have finished.
                    onResult?.invoke(true)
                }

                override fun onError(module: String?, errCode: Int, errMsg: String?) {
                    ToastUtils.show("login_fail: $errCode $errMsg")
                    onResult?.invoke(false)
                }
            })
        }
    }

    /**
     * 加入用户所在的浮岛群；非强制时本次登录已加入过则不再加入
     */
    fun joinGroup(force: Boolean) {
        // For example, once one join has succeeded, joinGroup(false) does nothing, but
        // joinGroup(true) still joins again.
        if (!force && loginState.get()) return
        // Joins as whichever user V2TIMManager currently reports as logged in.
        ChatConfigManager.joinGroup(V2TIMManager.getInstance().loginUser, null, object : ResultListener {
            override fun onSuccess(data: Any?) {
                loginState.set(true)
                rtcServiceStarter()
            }

            override fun onError(module: String?, errCode: Int, errMsg: String?) {
                // A failure is only logged, so loginState stays false and the next non-forced call
                // tries again.
                Timber.d("joinGroup $errCode $errMsg")
            }
        })
    }

    /**
     * 更新聊天室 token
     * @param force 为 true 时上报 1，否则上报 0
     */
    fun updateToken(force: Boolean, onTicket: ((GroupTicket?) -> Unit)? = null) {
        // The ticket passed to onTicket may be null.
        httpRequest({ chatRepository().getGroupTicket(if (force) 1 else 0) }, { ticket ->
            onTicket?.invoke(ticket)
        })
    }

    /**
     * 上报连接状态，成功为 1，失败为 2
     */
    fun reportLinkStat(success: Boolean, msg: String) {
        httpRequest({ chatRepository().reportLinkStat(if (success) 1 else 2, msg) })
    }

    /**
     * Pausing reports the user offline (0) for the current group.
     */
    override fun pauseChat() = reportOnline(false)

    /** 上报在浮岛页面的在线状态，在线为 1，离开为 0 */
    override fun reportOnline(online: Boolean) {
        // With no group id, nothing is reported.
        val groupId = getUserAccessInfo()?.groupId ?: return
        httpRequest({ chatRepository().reportOnline(groupId, if (online) 1 else 0) })
    }

    /**
     * 更新匹配群信息
     */
    override fun updateMatchGroup(onResult: ((MatchGroupMeta?) -> Unit)?) {
        httpRequest({ chatRepository().matchGroup() }, { meta ->
            onResult?.invoke(meta)
        })
    }

    /**
     * 同步群信息：从匹配群列表中取回当前所在群的最新信息
     */
    fun syncGroups() {
        // Resolved locally from the DI container on each sync.
        val groupInfoLiveData: Store<GroupInfoBean> by getAppKodein().instance()
        // If the store is empty, its group id is null, so the lookup matches an entry whose
        // groupId is null. With no match or a null result, the store stays as it was.
        updateMatchGroup { meta ->
            meta?.groupVOList?.firstOrNull { it.groupId == groupInfoLiveData.value?.groupId }?.let { updateGroupInfo(it) }
        }
    }

    /**
     * 进房：在匹配群列表中查找同一个群，找不到时提示
     */
    fun enterRoom(group: GroupInfoBean?) {
        // The toast shows when the result is null, the list is null or no entry has the same id.
        updateMatchGroup { meta ->
            meta?.groupVOList?.firstOrNull { it.groupId == group?.groupId }?.let {
                updateGroupInfo(it)
            } ?: ToastUtils.show("浮岛已消失")
        }
    }

    /**
     * 发送离线消息，需先登录 IM
     */
    override fun optPushMessage(offlineMessage: OfflineMessageBean) {
        // Logs in with a null ticket before showing the message. If login fails, the message is
        // only logged and then dropped.
        ChatClient.login(null, object : ResultListener {
            override fun onSuccess(data: Any?) {
                showPushMessage(offlineMessage)
            }

            override fun onError(module: String?, errCode: Int, errMsg: String?) {
                Timber.d("optPushMessage--login $errCode $errMsg")
            }
        })
    }

    /**
     * 更新群信息
     */
    private fun updateGroupInfo(groupInfo: GroupInfoBean) {
        val groupInfoLiveData: Store<GroupInfoBean> by getAppKodein().instance()
        // Replaces the whole stored group for every observer.
        groupInfoLiveData.value = groupInfo
    }

    /**
     * Opens the group only if login succeeds and needBack is true.
     */
    override fun openLogin(needBack: Boolean) = chatLogin { if (it && needBack) openGroup(true) }

    override fun openGroup(needBack: Boolean) {
        // Without a group, nothing is opened.
        val group = getUserAccessInfo()?.group ?: return
        val actProvider: ActProvider by getAppKodein().instance(tag = "top_act_provider")
        // The activity may be null if the provider holds none. A null group id becomes an empty
        // string, and a null anonymous flag becomes 2.
        ImRoutePaths.navigateToChatRoom(actProvider.activity?.get(),
            GroupBaseInfo(group.groupId.orEmpty(), group.name, group.type, group.anonymous ?: 2))
    }

    /**
     * Puts extras_arg as 0 for make and 1 otherwise; the dialog is shown only if the provider
     * returns a BaseDialogFragment.
     */
    override fun open(activity: FragmentActivity, make: Boolean) {
        ((ARouter.getInstance().build(ImRoutePaths.dialogMakePath).navigation() as DialogFragmentProvider)
            .create(activity) { putInt("extras_arg", if (make) 0 else 1) } as? BaseDialogFragment)?.show(activity)
    }

    companion object {

        /** Tells the user they are no longer in their island. */
        @JvmStatic
        fun showLeaveDialog(activity: FragmentActivity) {
            SelfExitDialog(activity).show()
        }

        @JvmStatic
        private fun showPushMessage(bean: OfflineMessageBean) {
            val offlineMessageLiveData: Store<OfflineMessageBean> by getAppKodein().instance()
            // Hands the message to the observers of the offline-message store.
            offlineMessageLiveData.value = bean
        }
    }
}
