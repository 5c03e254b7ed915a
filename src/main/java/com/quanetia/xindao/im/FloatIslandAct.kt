/*
 * Hosts a group chat room screen. It reads the group from the launching intent, mounts the chat
 * fragment and an overlay selection fragment, and passes Tencent IM group events to the view
 * model's chat manager. handleIntent runs from observeViewModel, from the view model's refresh
 * event and from onNewIntent, so it must cope with running again on the same activity: it reuses a
 * mounted fragment and logs the entry event only once. Back presses open an exit dialog whose
 * choice leads to an exit, a close countdown or a minimize. Between onStart and onStop the screen
 * reports online status through the chat router and repeats that report on a timer.
 */
package com.quanetia.xindao.im

import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.quanetia.cookielib.livedata.observer.ValueObserver
import com.quanetia.cookielib.createViewModel
import com.quanetia.cookielib.observe
import com.quanetia.cookielib.observeValue
import com.quanetia.cookielib.runDelayed
import com.quanetia.ui.isAlive
import com.quanetia.ui.setupImmersive
import com.quanetia.util.ToastUtils
import com.quanetia.util.hideKeyboard
import com.quanetia.xindao.entity.chat.GroupBaseInfo
import com.quanetia.xindao.entity.group.GroupBriefBean
import com.quanetia.xindao.feature.base.ui.act.BaseActivity
import com.quanetia.xindao.feature.base.utils.replaceFragment
import com.quanetia.xindao.im.bgm.MusicVC
import com.quanetia.xindao.im.chat.ChatConfigManager
import com.quanetia.xindao.im.chat.FloatIslandVM
import com.quanetia.xindao.im.chat.GroupChatFrag
import com.quanetia.xindao.im.chat.SelectFrag
import com.quanetia.xindao.im.chat.exit.FloatCloseCountdownDialog
import com.quanetia.xindao.im.dialog.ExitConfirmDialog
import com.quanetia.xindao.im.dialog.NameCardDialog
import com.quanetia.xindao.im.utils.parseIntField0
import com.quanetia.xindao.im.utils.sendEnvScene
import com.quanetia.xindao.route.router.IChatRouter
import com.quanetia.xindao.route.router.IMissionRouter
import com.quanetia.xindao.route.util.clearUserAccessInfo
import com.quanetia.xindao.route.util.getUserInfo
import com.quanetia.xindao.route.util.logEvent
import com.quanetia.xindao.rtc.RtcForegroundService
import com.quanetia.xindao.rtc.RtcManager
import app.state.AppEventBus
import app.fragment.ResultListener
import com.quanetia.xindao.im.chat.component.ChatGroupComponent
import com.tencent.imsdk.v2.V2TIMGroupListener
import com.tencent.imsdk.v2.V2TIMGroupMemberFullInfo
import com.tencent.imsdk.v2.V2TIMGroupMemberInfo
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMValueCallback
import kotlinx.android.synthetic.main.mdr_im_act_float_island.bg_scene
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.Dispatchers
import timber.log.Timber
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Reached through ARouter by this path. The extras it reads are chat_info, a GroupBaseInfo, and
 * chat_style, which becomes entryType.
 */
@Route(path = "/im/chat_room")
class FloatIslandAct : BaseActivity() {

    /**
     * Created on first use in initView, where it is attached to the bg_scene view.
     */
    private val musicVC by lazy { MusicVC(this) }

    private val viewModel by lazy { createViewModel(FloatIslandVM::class.java) }

    /**
     * Only the values 1 and 2 lead to the member role check, the group tips and the entry log.
     * Bundle.getInt returns 0 for an absent key, so once chat_style is removed this becomes 0, or
     * null when the intent has no extras.
     */
    private var entryType: Int? = null

    /**
     * Kept across handleIntent calls, so a later intent without chat_info reuses the previous
     * group instead of finishing.
     */
    private var groupData: ChatGroupComponent? = null

    /**
     * The repeating online report loop. Each reportStat call cancels it, and an online call
     * replaces it.
     */
    private var reportTask: Job? = null

    /**
     * One lazy instance, so the object added in observeViewModel is the same object later removed
     * in onPause or onDestroy.
     */
    private val groupListener by lazy {
        object : V2TIMGroupListener() {
            override fun onMemberEnter(
                groupID: String?,
                memberList: MutableList<V2TIMGroupMemberInfo>?
            ) {
                super.onMemberEnter(groupID, memberList)
                memberList?.forEach { member ->
                    viewModel.chatManager.onMemberJoined(
                        groupID,
                        member.userID,
                        true
                    )
                }
            }

            override fun onMemberInvited(
                groupID: String,
                opUser: V2TIMGroupMemberInfo,
                memberList: List<V2TIMGroupMemberInfo>
            ) {
                memberList.forEach { member ->
                    viewModel.chatManager.onMemberJoined(
                        groupID,
                        member.userID,
                        true
                    )
                }
            }

            override fun onMemberKicked(
                groupID: String,
                opUser: V2TIMGroupMemberInfo,
                memberList: List<V2TIMGroupMemberInfo>
            ) {
                // Only a kick of the logged-in user reaches the chat manager; other kicked members
                // are ignored.
                for (member in memberList) {
                    if (member.userID == V2TIMManager.getInstance().loginUser) {
                        viewModel.chatManager.onGroupLeft(groupID)
                        break
                    }
                }
            }

            override fun onMemberLeave(groupID: String?, member: V2TIMGroupMemberInfo?) {
                super.onMemberLeave(groupID, member)
                // Leaves by other members are ignored; only the logged-in user's own leave reports
                // a state change.
                if (member?.userID == V2TIMManager.getInstance().loginUser) {
                    viewModel.chatManager.onGroupStateChanged(groupID)
                }
            }

            override fun onApplicationProcessed(
                groupID: String,
                opUser: V2TIMGroupMemberInfo,
                isAgreeJoin: Boolean,
                opReason: String
            ) {
                // An approved application does nothing here.
                if (!isAgreeJoin) {
                    viewModel.chatManager.onJoinRejected(groupID)
                }
            }

            override fun onGroupDismissed(groupID: String, opUser: V2TIMGroupMemberInfo) {
                viewModel.chatManager.onGroupDismissed(groupID)
            }

            /**
             * A recycled group is treated the same as a dismissed one.
             */
            override fun onGroupRecycled(groupID: String, opUser: V2TIMGroupMemberInfo) {
                viewModel.chatManager.onGroupDismissed(groupID)
            }

            override fun onQuitFromGroup(groupID: String?) {
                viewModel.chatManager.onGroupStateChanged(groupID)
            }

            /**
             * The raw bytes go to the chat manager undecoded.
             */
            override fun onReceiveRESTCustomData(groupID: String, customData: ByteArray) {
                viewModel.chatManager.onCustomSystemMessage(groupID, customData)
            }
        }
    }

    override fun observeViewModel() {
        super.observeViewModel()
        // Runs before the observers are registered, so groupData and the chat fragment are set up
        // before any view model event is handled.
        handleIntent(intent)

        ChatConfigManager.addGroupListener(groupListener)

        observe(viewModel.getHideKeyboardEvent()) {
            runDelayed({ hideKeyboard() }, 50)
        }
        observe(viewModel.getGroupBrief()) {
            insertGroupTips(it)
        }
        // Re-reads the current intent. Its chat_style was already removed, so entryType becomes 0
        // and the role check and group tips do not repeat.
        observe(viewModel.getRefreshEvent()) {
            handleIntent(intent)
        }

        observeValue(viewModel.getShowSelect(), object : ValueObserver<Boolean>() {
            override fun onValueChange(old: Boolean?, new: Boolean) {
                // On the first emission old is null, so true shows the fragment, and false goes to
                // the removal branch, which does nothing when no fragment exists. Repeats of the
                // same value are skipped.
                if (old != new) {
                    toggleSelectFragment(new)
                }
            }
        })
    }

    /**
     * Looks the fragment up by its container id. Showing reuses a mounted fragment; hiding removes
     * it with a fade.
     */
    private fun toggleSelectFragment(show: Boolean) {
        val tag = R.id.frag_select
        val fragment = supportFragmentManager.findFragmentById(tag)
        if (show) {
            replaceFragment(tag) { fragment ?: SelectFrag() }
        } else if (fragment != null) {
            supportFragmentManager.beginTransaction().apply {
                setCustomAnimations(R.anim.alpha_in, R.anim.alpha_out)
                remove(fragment)
            }.commit()
        }
    }

    /**
     * With no intent, or with no usable group id from this or an earlier call, the activity
     * finishes before any fragment is touched.
     */
    private fun handleIntent(newIntent: Intent?) {
        if (newIntent == null) {
            finish()
            return
        }
        val bundle = newIntent.extras
        val info = bundle?.getParcelable<GroupBaseInfo>("chat_info")
        entryType = bundle?.getInt("chat_style")
        if (info != null) {
            groupData = ChatGroupComponent().apply {
                chatId = info.groupId
                groupName = info.name
                type = 2
                groupType = "Public"
            }
            // Written back into the extras, which become the chat fragment's arguments below, so
            // the fragment also receives group_data.
            bundle?.putSerializable("group_data", groupData)
            viewModel.updateGroup(info)
        }
        // Finishes when no group was ever set, or when its id is null or empty; nothing below
        // can work without it.
        if (groupData?.chatId.isNullOrEmpty()) {
            finish()
            return
        }

        val tag = R.id.frag_chat
        // A mounted chat fragment is reused, and its arguments are replaced with the new bundle.
        val fragment = supportFragmentManager.findFragmentById(tag) ?: GroupChatFrag()
        fragment.arguments = bundle
        replaceFragment(tag, true) { fragment }

        // Strips chat_style from the live intent, so later handleIntent calls on the same intent
        // read 0.
        if (entryType != null) newIntent.removeExtra("chat_style")

        // 用户为管理员时拦截弹窗
        val isAdmin = getUserInfo()?.groupAdminRole == 1
        // Non-admins who entered with type 1 or 2 get the role check; for example, an admin with
        // entryType 2 skips it.
        if (!isAdmin && (entryType == 1 || entryType == 2)
        ) {
            checkMemberRole(info)
        }
        // The unread count is cleared only when this intent carried a group id; the conversation
        // id is that id prefixed with group_.
        if (!info?.groupId.isNullOrEmpty()) {
            V2TIMManager.getConversationManager().cleanConversationUnreadMessageCount(
                "group_" + (info?.groupId), 0, 0, null
            )
        }

        reportEntry(info)
    }

    private fun insertGroupTips(info: GroupBriefBean?) {
        info ?: return
        // entryType is checked after the 500 ms delay, not when the brief arrives, so a
        // handleIntent in between that resets it also cancels the tips.
        lifecycleScope.launch {
            delay(500)
            if (entryType == 1 || entryType == 2) {
                viewModel.addGroupTips(info)
            }
        }
    }

    /**
     * Requests only the current user's member record in the group. On failure nothing is shown.
     */
    private fun checkMemberRole(group: GroupBaseInfo?) {
        V2TIMManager.getGroupManager()
            .getGroupMembersInfo(
                group?.groupId,
                listOf(getUserInfo()?.id),
                object : V2TIMValueCallback<List<V2TIMGroupMemberFullInfo>> {
                    override fun onSuccess(memberList: List<V2TIMGroupMemberFullInfo>?) {
                        memberList?.find { it.userID == getUserInfo()?.id }?.let {
                            // The owner role counts as admin for the name card dialog.
                            val isAdmin = it.role == V2TIMGroupMemberFullInfo.V2TIM_GROUP_MEMBER_ROLE_OWNER
                            // 进群身份
                            val entryType = it.customInfo["signalValues"]?.let { info ->
                                info.decodeToString()
                            }.parseIntField0()
                            // Any entry identity other than 1 from signalValues shows the name
                            // card dialog.
                            if (entryType != 1) {
                                this@FloatIslandAct.runDelayed({
                                    // The IM callback can arrive after the screen is gone, so the
                                    // dialog is shown only while the activity is alive.
                                    if (this@FloatIslandAct.isAlive()) {
                                        NameCardDialog(
                                            this@FloatIslandAct,
                                            it.nameCard.orEmpty(),
                                            isAdmin
                                        ).show()
                                    }
                                }, 50)
                            }
                        }
                    }

                    override fun onError(code: Int, desc: String?) {
                    }
                })
    }

    /**
     * Needs a group and an entry type of 1 or 2.
     */
    private fun reportEntry(group: GroupBaseInfo?) {
        group ?: return
        if (entryType != 1 && entryType != 2) {
            return
        }
        // getAndSet flips the flag on the first call, so later entries, such as those from
        // onNewIntent, do not log again.
        if (reported.getAndSet(true)) return
        logEvent("QL0018")
    }

    override fun initView() {
        setupImmersive()
        // bg_scene comes from the layout named by layoutId.
        musicVC.attachTo(bg_scene)
    }

    override fun onBackPressed() {
        val isHost = viewModel.getRoleType().value == 1
        val isPublic = viewModel.chatManager.provider?.groupInfo?.isPublic == true

        // Hosts and members of public groups get 1, or 2 while a close countdown above 0 runs;
        // everyone else gets 0. For example, a host with a countdown of 5 gets 2.
        val dialogType = when {
            isHost -> when {
                (viewModel.getCloseCountdown().value ?: 0L) > 0L -> {
                    2
                }

                else -> {
                    1
                }
            }

            isPublic -> when {
                (viewModel.getCloseCountdown().value ?: 0L) > 0L -> {
                    2
                }

                else -> {
                    1
                }
            }

            else -> 0
        }
        // The selected option is 0 to exit, 2 to start a close countdown or 1 to minimize.
        ExitConfirmDialog(this, dialogType) {
            when (it) {
                0 -> {
                    viewModel.getExitFlag().set(true)
                    val isAdmin = getUserInfo()?.groupAdminRole == 1
                    when {
                        // Admins leave through adminExit, which clears the stored access info and
                        // finishes only in its completion callback.
                        isAdmin -> viewModel.adminExit(groupData?.chatId) {
                            clearUserAccessInfo()
                            finishAfterTransition()
                        }
                        else -> exitGroupFlow()
                    }
                    logEvent("QL0001")
                }
                2 -> {

                    // Checked again when the option is chosen, so a countdown that is already
                    // running is not started a second time.
                    if ((viewModel.getCloseCountdown().value ?: 0L) > 0L) {
                        ToastUtils.showText("正在进行关闭倒计时")
                    } else {
                        FloatCloseCountdownDialog(this, 10) {
                            viewModel.startCloseCountdown(10, 1)
                        }.show()
                    }
                }
                1 -> {
                    // Minimizing resets the provider and emits true on the minimize event;
                    // onCreate emits false.
                    viewModel.chatManager.provider?.reset()
                    finishAfterTransition()
                    AppEventBus.minimizeEvent().emit(true)
                    logEvent("QL0002")
                }
            }
        }.show()
    }

    /**
     * Leaves the RTC room first, then takes the group id before the asynchronous calls, so the
     * callbacks use that id.
     */
    private fun exitGroupFlow() {
        RtcManager.leaveRoom(viewModel.getCurrentGroup()?.groupId)
        sendEnvScene()
        val floatGroupId = viewModel.getCurrentGroup()?.groupId.orEmpty()
        // A missing role type defaults to 4, which is above 3 and takes the quitIsland path. Role
        // types of 3 or less dismiss or quit through the chat manager.
        if ((viewModel.getRoleType().value ?: 4) > 3) {
            viewModel.quitIsland { res, msg ->
                viewModel.chatManager.provider?.reset()
                // On failure the chat manager is told the group was left and a toast shows the
                // message. The screen finishes in both cases.
                if (!res) {
                    viewModel.chatManager.onGroupLeft(floatGroupId)
                    ToastUtils.showText("退出浮岛出错:$msg")
                }
                finishAfterTransition()
            }
        } else {
            viewModel.chatManager.dismissOrQuitGroup(object : ResultListener {
                override fun onError(module: String?, errCode: Int, errMsg: String?) {
                    // These two error codes finish without a toast; any other error shows one
                    // first.
                    if (errCode == 10007 || errCode == 10010) {
                        finishAfterTransition()
                    } else {
                        ToastUtils.showText("退出浮岛出错:($errCode)$errMsg")
                        finishAfterTransition()
                    }
                }

                override fun onSuccess(data: Any?) {
                    // The group exit event is posted only when the result data equals 1.
                    if (data == 1) {
                        AppEventBus.groupExitEvent().post(1 to floatGroupId)
                    }
                    finishAfterTransition()
                }
            })
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before super.onCreate, so on recreation the chat_style extra is stripped before any
        // setup in the base class.
        consumeChatStyle(savedInstanceState)
        super.onCreate(savedInstanceState)
        AppEventBus.minimizeEvent().emit(false)
        // Reports mission 1 through the daily task router.
        lifecycleScope.launch {
            val router = if ("/daily_task/router".isEmpty()) null
            else ARouter.getInstance().build("/daily_task/router").navigation() as IMissionRouter
            router!!.reportMission(1)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Also removed in onPause when finishing, so this removal can run a second time.
        ChatConfigManager.removeGroupListener(groupListener)
    }

    override fun onNewIntent(newIntent: Intent?) {
        super.onNewIntent(newIntent)
        // Replaces the stored intent, so refresh events and removeExtra act on the newest intent.
        setIntent(newIntent)
        handleIntent(getIntent())
    }

    override fun onPause() {
        super.onPause()
        // Chat pauses whenever the screen is not finishing, and also while finishing if the view
        // model asks for it.
        if (viewModel.shouldPause() || !isFinishing) {
            val router = if ("/im/feature_router".isEmpty()) null
            else ARouter.getInstance().build("/im/feature_router").navigation() as IChatRouter
            router!!.pauseChat()
        }
        // Stops IM group callbacks as soon as the screen is finishing, before onDestroy.
        if (isFinishing) {
            ChatConfigManager.removeGroupListener(groupListener)
        }
    }

    override fun onResume() {
        super.onResume()
        // The RTC foreground service starts only when the screen is not finishing.
        if (!isFinishing) {
            RtcForegroundService.start(this)
        }
    }

    override fun onStart() {
        super.onStart()
        viewModel.onPageStart()
        Timber.d("report--onStart")
        // onStart reports online and starts the loop; onStop reports offline and cancels it.
        reportStat(true)
    }

    override fun onStop() {
        super.onStop()
        Timber.d("report--onStop")
        reportStat(false)
    }

    /**
     * Always cancels the previous loop and sends one report at once. An offline call stops there;
     * an online call starts an IO loop that waits 50 ms and then reports again every 30 seconds.
     */
    private fun reportStat(online: Boolean) {
        reportTask?.cancel()
        Timber.d("report--stat-online:${lifecycle.currentState}::$online")
        val router = if ("/im/feature_router".isEmpty()) null
        else ARouter.getInstance().build("/im/feature_router").navigation() as IChatRouter
        router!!.reportOnline(online)
        if (!online) return
        reportTask = lifecycleScope.launch(Dispatchers.IO) {
            delay(50)
            Timber.d("report--currentState:${lifecycle.currentState}")
            // 页面处于可见状态时每30秒上报一次在线状态
            while (isActive) {
                if (lifecycle.currentState >= Lifecycle.State.STARTED) {
                    delay(30 * 1000L)
                    Timber.d("report--stat-online:${lifecycle.currentState}")
                    val onlineRouter = if ("/im/feature_router".isEmpty()) null
                    else ARouter.getInstance().build("/im/feature_router").navigation() as IChatRouter
                    onlineRouter!!.reportOnline(true)
                }
            }
        }
    }

    /**
     * Set on the first logged entry and never cleared, so the entry event is logged at most once
     * per activity instance.
     */
    private val reported = AtomicBoolean()

    private fun consumeChatStyle(savedInstanceState: Bundle?) {
        // Acts only when the activity is recreated from saved state, so entry-only actions are not
        // repeated after recreation.
        if (savedInstanceState != null) {
            savedInstanceState.remove("chat_style")
            intent?.removeExtra("chat_style")
            entryType = null
        }
    }

    override val pageId: Int
        get() = 31

    override val layoutId: Int
        get() = R.layout.mdr_im_act_float_island
}
