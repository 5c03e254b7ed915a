/*
 * Group chat screen built on ChatLayout. It handles incoming IM events (raw, custom, silent entry,
 * topic, component, group and egg messages) by updating its own views and passing the data to the
 * FloatIslandVM of the hosting FragmentActivity. The view model and chatManager are looked up from
 * the context on every access, so they are null when the context is not a FragmentActivity. Role
 * changes decide which of the role switcher, input bar, music button and anonymity toggle are
 * shown, and the layout methods rewire ConstraintLayout constraints for the lantern, countdown,
 * message list and topic title. Admin and owner checks add mute and kick entries to the message
 * long-press menu, and setMusicEnabled skips repeated calls through a cached flag.
 */
package com.quanetia.xindao.im.chat

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentActivity
import app.message.ChatInfo
import app.message.MessageInfo
import app.state.MusicPlaybackState
import com.quanetia.cookielib.getViewModel
import com.quanetia.cookielib.makeGone
import com.quanetia.cookielib.makeVisible
import com.quanetia.ui.ViewClickBinder
import com.quanetia.util.ToastUtils
import com.quanetia.util.dpToPxRounded
import com.quanetia.xindao.entity.chat.IMGroupTopicChangeBean
import com.quanetia.xindao.entity.chat.IMMessageCustomTalkBean
import com.quanetia.xindao.entity.chat.IMMessageSilentEntryBean
import com.quanetia.xindao.entity.group.GroupBriefBean
import com.quanetia.xindao.entity.group.GroupTopicBean
import com.quanetia.xindao.feature.base.ui.dialog.BaseDialogFragment
import com.quanetia.xindao.im.R
import com.quanetia.xindao.im.chat.base.ChatMember
import com.quanetia.xindao.im.chat.component.ChatGroupComponent
import com.quanetia.xindao.im.chat.dialog.ApplyMemberDialog
import com.quanetia.xindao.im.chat.dialog.ChatInfoDialog
import com.quanetia.xindao.im.chat.dialog.comfirm.HandRaiseRejectedDialog
import com.quanetia.xindao.im.chat.dialog.comfirm.ReturnToAudienceDialog
import com.quanetia.xindao.im.chat.dialog.comfirm.UserTipDialog
import com.quanetia.xindao.im.chat.group.GroupDetailDialog
import com.quanetia.xindao.im.chat.layout.GroupTitleBarLayout
import com.quanetia.xindao.im.chat.layout.input.InputLayout
import com.quanetia.xindao.im.chat.topic.TopicEditDialog
import com.quanetia.xindao.im.dest.ChangeIslandDialog
import com.quanetia.xindao.im.utils.ChatMessageUtils
import com.quanetia.xindao.route.util.logEvent
import com.quanetia.xindao.route.util.requestNet
import com.quanetia.xindao.route.util.userAccessInfo
import com.quanetia.xindao.route.util.userInfo
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMMessage
import popmenu.PopMenuItem
import popmenu.PopMenuItemListener
import timber.log.Timber

class GroupChatLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ChatLayout(context, attrs, defStyleAttr) {

    /**
     * Looked up once, on first access, so updateLanternLayout must only run after the layout has
     * been inflated.
     */
    private val lanternView by lazy { findViewById<View>(R.id.frag_lantern) }
    /**
     * Three dp rounded to pixels. It is the lantern's top margin when there is no lantern, and
     * twice this value is the message list's top margin.
     */
    private val topGap by lazy { 3.dpToPxRounded() }
    /**
     * Also resolved lazily; updateLanternLayout reaches it through a safe call.
     */
    private val countdownView by lazy { findViewById<View>(R.id.fl_countdown) }

    /**
     * Null when the title bar is not a GroupTitleBarLayout, so every title-specific call through
     * this is skipped.
     */
    val groupTitle get() = titleBar as? GroupTitleBarLayout
    internal val iInputLayout get() = inputLayout as? InputLayout

    var focusLayout: ViewGroup? = null
        private set
    var blackboardView: ImageView? = null
        private set
    var eggPopView: ViewGroup? = null
        private set
    /**
     * Last value applied by setMusicEnabled. It starts as null, so the first call always runs
     * whether it enables or disables.
     */
    private var rtcMusic: Boolean? = null

    override val uiType: Int
        get() = 3

    /**
     * super runs first so the base views exist. The three group-only views stay null if their ids
     * are not in the layout.
     */
    override fun bindViews() {
        super.bindViews()
        focusLayout = findViewById(R.id.frag_focus)
        blackboardView = findViewById(R.id.btn_ware)
        eggPopView = findViewById(R.id.frag_eggpop)
    }

    override var chatInfo: ChatInfo?
        get() = mChatInfo
        set(value) {
            // A null value is still stored through super, but it skips the title, the menu entries
            // and the hint below.
            super.chatInfo = value
            if (value == null) return
            hsTitle?.text = value.title
            if (userInfo?.groupAdminRole == 1) { // 管理员
                addMuteMenuItem()
                addKickMenuItem()
            }
            iInputLayout?.setHint("温暖友善地加入浮岛交流吧")
        }

    override fun onRawMessage(msg: V2TIMMessage) {
        viewModel?.handleRawMessage(msg)
    }

    /**
     * Returns before forwarding anything when the view is detached or the activity is no longer
     * alive, so in that case the view model never sees the message either.
     */
    override fun onCustomMessage(msg: IMMessageCustomTalkBean) {
        if (!isAttachedToWindow) return
        if (context.let { it is FragmentActivity && !ViewClickBinder.isAlive(it) }) return

        // Dialogs appear only when the logged-in user is the member the action targets. The role
        // label depends on whether the operator is the group's guarder.
        if (msg.talkMemberUserId == V2TIMManager.getInstance().loginUser) {
            val groupInfo = chatManager?.provider?.selfGroupInfo
            val guarder = msg.operatorUserId == viewModel?.groupConfMeta?.guarder
            val role = if (guarder) "守护者" else "唤鲸者"
            // Actions 3, 6 and 7 show a tip dialog, action 4 shows the rejection dialog, and any
            // other action shows nothing.
            when (msg.action) {
                3 -> {
                    val desc = "你已被${role}邀请到倾诉席"
                    UserTipDialog(context, groupInfo?.upperImg, groupInfo?.name, desc).show()
                }
                6 -> {
                    val desc = "你已被${role}请回到观众席"
                    UserTipDialog(context, groupInfo?.upperImg, groupInfo?.name, desc, "继续聆听").show()
                }
                7 -> {
                    val desc = "你已成为浮岛的唤鲸者"
                    UserTipDialog(context, groupInfo?.upperImg, groupInfo?.name, desc).show()
                }
                4 -> {
                    HandRaiseRejectedDialog(context).show()
                }
            }
        }
        // Reached for every message that passes the two guards above, whether or not a dialog was
        // shown.
        viewModel?.handleCustomMessage(msg)

    }

    override fun onSilentEntry(msg: IMMessageSilentEntryBean) {
        // Only logs the event and sets the view model's silent-entry flag; the bean's fields are
        // not used further.
        Timber.d("FloatIsland:: onSilentEntry-EntryBean :: $msg")
        viewModel?.markSilentEntry(true)
    }

    override fun onTopicChanged(msg: IMGroupTopicChangeBean) {
        super.onTopicChanged(msg)
        // nickName fills two positions of the bean. Action 2 maps to 1 and every other action to
        // 0, so action 1 gives 0.
        viewModel?.updateTopic(
            GroupTopicBean(
                msg.content,
                msg.nickName,
                msg.nickName,
                msg.userType,
                msg.uuid,
                if (msg.action == 2) 1 else 0,
                msg.sendTime
            )
        )
    }

    override fun onComponentChanged(group: ChatGroupComponent) {
        super.onComponentChanged(group)
        // The stored sceneId changes only for the user's current group and only for a non-empty
        // scene, so an empty value never clears it. The component store is updated in all cases.
        if (userAccessInfo?.groupId == group.groupId) {
            if (!group.sceneId.isNullOrEmpty()) {
                userAccessInfo?.sceneId = group.sceneId
            }
        }
        viewModel?.componentStore?.update(group)
    }

    override fun onGroupInfo(group: GroupBriefBean?) {
        // The bean's contents are not read. A non-null group only makes the view model refresh its
        // own group data.
        if (group != null) {
            viewModel?.refreshGroupInfo()
        }
    }

    override fun onClose() {
        // isClosing is set before the activity finishes, so anything in the view model that checks
        // it during teardown sees the close.
        viewModel?.isClosing?.set(true)
        (context as? Activity)?.finishAfterTransition()
    }

    /**
     * Entering focus hides the imagery view. Leaving focus shows it again and re-runs switchRole
     * with the current role, which restores the role-dependent visibility.
     */
    fun updateVoiceState(isFocus: Boolean, isImage: Boolean) {
        iInputLayout?.setVoiceEnabled(isFocus, isImage)
        if (isFocus) {
            imageryView?.let { it.makeGone() }
        } else {
            imageryView?.let { it.makeVisible() }
            val role = viewModel?.roleStore?.value
            switchRole(role)
        }
    }

    fun setWaitingNum(num: Int) {
        // The badge is the first child of the hands-up view. For example, 5 shows "5", while 0 or
        // a negative count hides the badge.
        val dotView = iInputLayout?.mMicHandsUp?.getChildAt(0) as? TextView
        when {
            num > 0 -> {
                dotView?.let { it.makeVisible() }
                dotView?.text = num.toString()
            }
            else -> dotView?.let { it.makeGone() }
        }
    }

    override fun bindListeners() {
        super.bindListeners()
        // Opens the group detail dialog with the current chat id under "extras_arg" and logs the
        // tap.
        groupTitle?.amountView?.setOnClickListener {
            BaseDialogFragment.show(GroupDetailDialog().apply {
                arguments = Bundle().apply { putString("extras_arg", mChatInfo?.chatId) }
            }, context as FragmentActivity)

            logEvent("QL0005")
        }
        iInputLayout?.mViewListener?.setOnClickListener {
            // The view model is told and the event logged only when the user confirms in the
            // dialog.
            ReturnToAudienceDialog(context, {
                viewModel?.setLeaveConfirmed(true)
                logEvent("QL0015")
            }).show()
        }
        iInputLayout?.mMicHandsUp?.setOnClickListener {
            (context as? FragmentActivity)?.let {
                BaseDialogFragment.show(ApplyMemberDialog(), it)
            }
        }
        iInputLayout?.mViewTopic?.setOnClickListener {
            (context as? FragmentActivity)?.let {
                BaseDialogFragment.show(TopicEditDialog(), it)
            }
        }
        iInputLayout?.mViewScene?.setOnClickListener {
            val comp = viewModel?.componentStore?.value
            // Component status 2 blocks the island change with a toast instead of opening the
            // dialog.
            if (comp?.status == 2) {
                ToastUtils.showText("正在前往目的地")
                return@setOnClickListener
            }
            (context as? FragmentActivity)?.let {
                BaseDialogFragment.show(ChangeIslandDialog(), it)
            }
        }
    }

    override fun onEggMessage(messageType: Int, msg: MessageInfo?) {
        viewModel?.handleEggMessage(msg)
    }

    /**
     * super always runs. A null role, or type 1, stops after the base handling.
     */
    override fun switchRole(role: Int?, type: Int) {
        super.switchRole(role, type)
        if (role == null) return

        if (type == 1) {
            return
        }
        var isCanSwitch = viewModel?.canSwitchRole() ?: false
        val isAdmin = userInfo?.groupAdminRole == 1
        // Roles 4 and 5 count as audience. For example, a non-admin with role 4 who may switch
        // sees the role layout with its change button selected and no input bar.
        val isAudience = (role == 4) || (role == 5)

        roleLayout?.isVisible = isCanSwitch && !isAdmin && isAudience
        iInputLayout?.isVisible = !isAdmin && !isAudience
        roleLayout?.btnChange?.isSelected = role == 4
        // Admins get no input bar, so the bottom container's minimum height is dropped.
        if (isAdmin) bottomContainer?.minimumHeight = 0
        iInputLayout?.setSpeakerMode(role == 3)
        iInputLayout?.anonymousView?.isGone =
            role == 0 || role == 1

        // Only in role mode 3 is isCanSwitch reused as the music permission. The music button
        // shows only for role 1 with musicRole 2; in other modes its visibility is left as it was.
        if (viewModel?.groupRoleMode == 3) {
            isCanSwitch = viewModel?.isMusicAllowed() ?: false
            iInputLayout?.mViewMusic?.let {
                it.isVisible = isCanSwitch && role == 1 && userInfo?.musicRole == 2
            }
        }
    }

    private fun addKickMenuItem() {
        // Entries are matched by text, so the chatInfo setter and onGroupLoaded can both call this
        // without adding the item twice.
        val item = messageLayout?.morePopActions?.find {
            it.text == "移出"
        }
        if (item != null) return
        val menuItem = PopMenuItem()
        menuItem.text = "移出"
        menuItem.icon = R.drawable.ic_menu_kick
        // The long-pressed item arrives as data. If it is not a MessageInfo, action 3 is sent with
        // a null user id.
        menuItem.listener = PopMenuItemListener { position, data ->
            val info = data as? MessageInfo
            sendGroupAction(3, info?.senderIdOrSelf)
        }

        messageLayout?.addMorePopAction(menuItem)
    }

    /**
     * Same text-based dedupe as the kick entry. This entry sends action 1 for the message's
     * sender.
     */
    private fun addMuteMenuItem() {
        val item = messageLayout?.morePopActions?.find {
            it.text == "禁言"
        }
        if (item != null) return
        val menuItem = PopMenuItem()
        menuItem.text = "禁言"
        menuItem.icon = R.drawable.ic_menu_mute
        menuItem.listener = PopMenuItemListener { position, data ->
            val info = data as? MessageInfo
            sendGroupAction(1, info?.senderIdOrSelf)
        }
        messageLayout?.addMorePopAction(menuItem)
    }

    /**
     * The dialog receives the current chat id under "extras_arg" and the message sender's id under
     * "extras_data".
     */
    override fun showChatInfoDialog(position: Int, messageInfo: MessageInfo?) {
        val dialog = ChatInfoDialog()
        val userId = messageInfo?.senderIdOrSelf
        dialog.arguments = Bundle().apply {
            putString("extras_arg", chatManager?.currentChatInfo?.chatId)
            putString("extras_data", userId)
        }
        BaseDialogFragment.show(dialog, context as FragmentActivity)
    }

    override fun revokeMessage(i: Int, it: MessageInfo?) {
        val groupId = mChatInfo?.chatId
        val msgSeq = it?.v2Message?.seq ?: 0L
        // The message sequence is preferred when it is positive. For example, a seq of 0 falls
        // back to lastUpdateTime. Without a group id or any id, nothing is sent.
        val msgId = if (msgSeq > 0) msgSeq else it?.lastUpdateTime
        if (groupId.isNullOrEmpty() || msgId == null) return

        requestNet({
            groupService.revokeMessage(groupId, msgId)
        }, success = {
            ToastUtils.showText("撤回成功")
        }, error = { code, msg ->
            ToastUtils.showText("$code:$msg")
        })
    }

    override fun onMessageData(i: Int, it: MessageInfo) {
        val remark = it.remark
        // A missing remark is filled from the member map by sender id. It is written back onto the
        // message, so the reply element and later uses see the name.
        if (remark.isNullOrEmpty()) {
            val member = it.senderIdOrSelf?.let { it1 -> chatManager?.members?.get(it1) }
            it.remark = member?.name
        }
        iInputLayout?.setReplyMessage(ChatMessageUtils.buildElement(it, it.remark, null))
    }

    override fun onNameChanged(name: String?) {
        hsTitle?.text = name
    }

    override fun onGroupLoaded(data: Boolean?) {
        // The adapter refresh is posted with a 10 ms delay instead of running inside this
        // callback.
        postDelayed({
            messageLayout?.adapter?.notifyDataSetChanged()
        }, 10)
        val owner = chatManager?.provider?.groupOwner
        // The group owner gets the mute and kick entries here, while admins get them in the
        // chatInfo setter; the text check stops duplicates.
        if (owner == V2TIMManager.getInstance().loginUser) {
            addMuteMenuItem()
            addKickMenuItem()
        }
        viewModel?.updateOnlineMembers(chatManager?.provider?.onlineMembers)
    }

    private fun sendGroupAction(action: Int, userId: String?) {
        viewModel?.sendAction(action, userId)
    }

    override val chatManager: GroupChatManager?
        get() = viewModel?.chatManager

    /**
     * Resolved from the hosting FragmentActivity on every read. It is null for any other context.
     */
    override val viewModel: FloatIslandVM?
        get() {
            val activity = (context as? FragmentActivity)
            return activity?.let {
                return it.getViewModel(FloatIslandVM::class.java)
            }
        }

    override fun switchMusic() {
        super.switchMusic()
        // envScene.first is read as the playing flag after the base toggle. The chat id, or an
        // empty string, is paired with it, and the object is reassigned so the userAccessInfo
        // setter runs with the change.
        val isPlaying = chatManager?.currentChatInfo?.envScene?.first == true
        userAccessInfo?.run {
            openMusic = (chatInfo?.chatId ?: "") to isPlaying
            userAccessInfo = this
        }
    }

    /**
     * When hidden, the title container is pinned top and bottom to the title bar so it sits over
     * it. When shown, it is placed below the title bar. The member display follows the same flag.
     */
    fun setTopicHidden(hidden: Boolean) {
        titleContainer?.let {
            val lp = it.layoutParams as ConstraintLayout.LayoutParams
            lp.topToBottom = if (hidden) ConstraintLayout.LayoutParams.UNSET else R.id.chat_title_bar
            lp.topToTop = if (hidden) R.id.chat_title_bar else ConstraintLayout.LayoutParams.UNSET
            lp.bottomToBottom = if (hidden) R.id.chat_title_bar else ConstraintLayout.LayoutParams.UNSET
            it.layoutParams = lp
        }
        groupTitle?.setMembersHidden(hidden)
    }

    fun updateRoleInfo(info: ChatMember?) {
        if (info == null) return
        roleLayout?.tvNickname?.text = info.name
        // Only realState 1 counts as public, and any other value shows the anonymous label. The
        // same rule sets the input bar's anonymity toggle, whose first child carries the selection
        // and second child the text.
        roleLayout?.tvReal?.text = when (info.realState) {
            1 -> "公开身份"
            else -> "匿名中"
        }
        roleLayout?.btnReal?.isSelected = info.realState == 1
        val nicknameView = iInputLayout?.anonymousView?.getChildAt(0)
        val nameView = iInputLayout?.anonymousView?.getChildAt(1) as? TextView
        nameView?.text = when (info.realState) {
            1 -> "公开身份"
            else -> "匿名中"
        }
        nicknameView?.isSelected = info.realState == 1
    }

    fun updateLanternLayout(hasLantern: Boolean, isIdle: Boolean) {
        // case of no lantern, or idle hiding
        val isHidden = isIdle || !hasLantern
        val lp = lanternView.layoutParams as ConstraintLayout.LayoutParams
        lp.topToBottom = if (isHidden) R.id.fl_title else ConstraintLayout.LayoutParams.UNSET
        // When visible, the lantern is centred vertically on fl_title and ends at the blackboard
        // button. When hidden, it ends at the parent, which is id 0 in ConstraintLayout.
        lp.topToTop = if (isHidden) ConstraintLayout.LayoutParams.UNSET else R.id.fl_title
        lp.bottomToBottom = if (isHidden) ConstraintLayout.LayoutParams.UNSET else R.id.fl_title
        lp.endToStart = if (isHidden) ConstraintLayout.LayoutParams.UNSET else R.id.btn_ware
        lp.endToEnd = if (isHidden) 0 else ConstraintLayout.LayoutParams.UNSET
        // The gap is added only when hiding is caused by having no lantern, not when it is only
        // idle.
        lp.topMargin = if (isHidden && !hasLantern) topGap else 0
        lanternView.layoutParams = lp
        messageLayout?.let {
            val msgLp = it.layoutParams as ConstraintLayout.LayoutParams
            msgLp.topToBottom = if (hasLantern) R.id.frag_lantern else R.id.frag_focus
            msgLp.topMargin = if (hasLantern) 0 else topGap * 2
            it.layoutParams = msgLp
        }
        countdownView?.let {
            val countdownLp = it.layoutParams as ConstraintLayout.LayoutParams
            // The countdown follows the lantern only when a lantern exists but is idle-hidden.
            // Otherwise it sits below the focus area.
            countdownLp.topToBottom = if (isHidden && hasLantern) R.id.frag_lantern else R.id.frag_focus
            it.layoutParams = countdownLp
        }
    }

    override fun setMusicEnabled(enabled: Boolean) {
        // Repeating the same value does nothing, so the music event and the icon change fire only
        // on a real change.
        if (rtcMusic == enabled) return
        rtcMusic = enabled
        // Enabling posts the scene's background track with code 3 and hides the title music icon.
        // Disabling posts code 4 only if the scene was playing and has a track, then shows the
        // icon again.
        if (enabled) {
            val bgm = viewModel?.chatManager?.currentChatInfo?.envScene?.second
            if (bgm != null) {
                MusicPlaybackState.chatMusicEvent.value = Triple(3, bgm, 0)
            }
            titleBar?.musicIcon?.let { it.makeGone() }
        } else {
            val envScene = viewModel?.chatManager?.currentChatInfo?.envScene
            if (envScene?.first == true) {
                val bgm = envScene.second
                if (bgm != null) {
                    MusicPlaybackState.chatMusicEvent.value = Triple(4, bgm, 0)
                }
            }
            titleBar?.musicIcon?.let { it.makeVisible() }
        }
    }

}
