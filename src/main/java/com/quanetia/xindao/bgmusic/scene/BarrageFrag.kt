/*
 * Shows scrolling bullet comments (danmaku) over a music scene and lets the user send new ones.
 * Comments arrive from two sources: the room view model's barrageList, and live IM group messages
 * caught by BarrageMsgListener, which filters them to the room's groups. Both sources are rendered
 * through addDanmaku, while mute and forbid events go to handleMusicEvent instead. sendBarrage
 * runs a fixed chain of checks before handing the text to the scene view model, and the
 * AtomicBoolean lets only one request be in flight. Tapping another user's comment opens
 * BarrageReplyFrag.
 */
package com.quanetia.xindao.bgmusic.scene

import android.os.Bundle
import android.os.SystemClock
import android.view.View
import android.view.ViewTreeObserver
import androidx.lifecycle.lifecycleScope
import com.alibaba.android.arouter.launcher.ARouter
import com.quanetia.cookielib.DateUtils
import com.quanetia.cookielib.async.SafeTask
import com.quanetia.cookielib.getViewModel
import com.quanetia.cookielib.makeVisible
import com.quanetia.cookielib.observe
import com.quanetia.storage.Storage
import com.quanetia.util.ToastUtils
import com.quanetia.util.dpToPxInt
import com.quanetia.xindao.bgmusic.R
import com.quanetia.xindao.bgmusic.dialog.CommentInputDialog
import com.quanetia.xindao.bgmusic.dialog.FirstDayTipsDialog
import com.quanetia.xindao.bgmusic.dialog.TipsDialog
import com.quanetia.xindao.bgmusic.scene.barrage.BarrageReplyFrag
import com.quanetia.xindao.entity.chat.IMMusicEventBean
import com.quanetia.xindao.entity.chat.MusicBarrageEventBody
import com.quanetia.xindao.entity.group.SimpleBarrage
import com.quanetia.xindao.feature.base.dialog.SensitiveTipsDialog
import com.quanetia.xindao.feature.base.ui.dialog.show
import com.quanetia.xindao.feature.base.ui.frag.BaseFrag
import com.quanetia.xindao.feature.base.utils.getDefaultDelay
import com.quanetia.xindao.feature.base.widget.danmaku.DanmakuItem
import com.quanetia.xindao.feature.base.widget.danmaku.DanmakuManager
import com.quanetia.xindao.im.chat.ChatConfigManager
import com.quanetia.xindao.im.utils.ChatMessageUtils
import com.quanetia.xindao.im.utils.SensitiveWordFilter
import com.quanetia.xindao.route.router.IChatRouter
import com.quanetia.xindao.route.util.canComment
import com.quanetia.xindao.route.util.getTimeProvider2
import com.quanetia.xindao.route.util.getUserInfo
import com.quanetia.xindao.route.util.logEvent
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMMessage
import kotlinx.android.synthetic.main.mdr_bgmusic_frag_barrage.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.fragment.ChatStateListener
import app.state.MusicPlaybackState
import java.util.concurrent.ThreadLocalRandom
import java.util.concurrent.atomic.AtomicBoolean
import java.util.regex.Pattern

class BarrageFrag : BaseFrag() {

    private val viewModel by lazy { hostActivity.getViewModel(MusicSceneVM::class.java) }

    private val roomVM by lazy { hostActivity.getViewModel(MusicRoomVM::class.java) }

    /**
     * Holds the elapsedRealtime of the last successful send, or 0 if there has been none. The
     * 10,000 ms cooldown is checked against it both when opening the input dialog and when
     * sending. For example, a send at 50,000 followed by a tap at 57,000 gives 7,000 < 10,000, so
     * the tap is rejected.
     */
    private var lastSendTime: Long = 0

    /**
     * Holds the unsent draft handed back by replyDialog, so reopening the dialog restores the
     * text.
     */
    private var textSaved: CharSequence? = null

    private val msgListener by lazy { BarrageMsgListener(this) }

    /**
     * The getter calls getInstance(this) on every access instead of caching the result.
     */
    private val mManager: DanmakuManager
        get() = DanmakuManager.getInstance(this)

    private val replyDialog by lazy {
        // The first callback stores the draft. The second reads groupId at send time, so a later
        // channel change is picked up.
        CommentInputDialog(hostActivity, { textSaved = it }, { sendBarrage(it, roomVM.userChannel.value?.groupId) })
    }

    // Five or more consecutive digits are not allowed in a barrage
    private val pattern = Pattern.compile("([\\d]){5,}")

    /**
     * Set while a send request is outstanding. Every return after the getAndSet in sendBarrage
     * resets it.
     */
    private val sending = AtomicBoolean()

    override fun initRootView(view: View, savedInstanceState: Bundle?) {
        super.initRootView(view, savedInstanceState)
        initDanmaku()

        observe(MusicPlaybackState.volumeEvent) {
            // The root view is shown only while live music is stopped.
            if (MusicPlaybackState.isLiveMusicStopped) {
                mRootView?.makeVisible()
            } else {
                mRootView?.visibility = View.GONE
            }
        }
        observe(viewModel.barrageVisible) {
            danmaku_container.visibility = if (it) View.VISIBLE else View.GONE
            if (!it) {
                "YYJM0004".logEvent()
            }
        }
        observe(viewModel.sendBarrageEvent) {
            // The first request ever only shows the tips dialog and sets the flag. That first
            // request is dropped, not sent.
            if (!Storage.get("music_next_comment", false)) {
                Storage.put("music_next_comment", true)
                TipsDialog(hostActivity).show()
            } else {
                sendBarrage(it.third, it.first, it.second)
            }
        }
        observe(viewModel.inputEvent) {
            val groupId = roomVM.userChannel.value?.groupId
            if (groupId.isNullOrEmpty()) return@observe

            // Applies the same cooldown as sendBarrage, so the dialog does not open during it.
            if (SystemClock.elapsedRealtime() - lastSendTime < 10000) {
                ToastUtils.showText("发言太快啦，稍等一下")
                return@observe
            }

            if (!checkCanSend()) return@observe

            if (!Storage.get("music_next_comment", false)) {
                Storage.put("music_next_comment", true)
                TipsDialog(hostActivity)
                    .apply {
                        // Cancelling the first-time tips reposts inputEvent. Because the flag is
                        // now set, the second pass opens the input dialog.
                        setOnCancelListener {
                            viewModel.inputEvent.post(true)
                        }
                    }
                    .show()
            } else {
                replyDialog.showWithText(textSaved)
            }
        }

        observe(roomVM.userChannel) {
            // Joins the group right away only when IM is already logged in. Otherwise the
            // chatLogin callback below does the join.
            if (V2TIMManager.getInstance().loginStatus == V2TIMManager.V2TIM_STATUS_LOGINED) {
                roomVM.joinGroup(it)
            }
            roomVM.refreshChannel()
        }
        observe(roomVM.barrageList) { list ->
            if (list.isNotEmpty()) {
                lifecycleScope.launch(Dispatchers.IO) {
                    repeat(list.size) { index ->
                        delay(300 + ThreadLocalRandom.current().nextLong(1200))
                        list.getOrNull(index)?.let { barrage ->
                            withContext(Dispatchers.Main) {
                                addDanmaku(barrage)
                            }
                        }
                    }
                }
            }
        }

        ChatConfigManager.add(msgListener)

        // When IM is not logged in, it logs in through the router and then joins the current
        // channel's group on any result other than false.
        if (V2TIMManager.getInstance().loginStatus != V2TIMManager.V2TIM_STATUS_LOGINED) {
            val router = if ("/im/feature_router".isEmpty()) {
                null
            } else {
                ARouter.getInstance().build("/im/feature_router").navigation() as IChatRouter
            }
            router!!.chatLogin { result ->
                if (result != false) {
                    roomVM.userChannel.value?.let { roomVM.joinGroup(it) }
                }
            }
        }

        roomVM.getRoomInfo()
    }

    private fun initDanmaku() {
        mManager.apply {
            attach(
                hostActivity,
                danmaku_container,
                this@BarrageFrag
            )
            // Caps the manager at 100 views. Each comment scrolls for 16,000 ms.
            trimViews(100)
            config.apply {
                scrollDuration = 16000
                topMargin = 50.dpToPxInt()
                delay = getDefaultDelay()
            }
        }
    }

    private fun checkCanSend(): Boolean {
        val channel = roomVM.userChannel.value
        if (!canComment()) {
            return false
        }

        if ((channel?.forbiddenTime ?: 0L) > getTimeProvider2().getServerTime()) {
            ToastUtils.showText("你因违规被暂时禁止发言")
            return false
        }
        return true
    }

    /**
     * Returns -1 when the fragment is detached or the activity is finishing; otherwise it returns
     * the result of mManager.show. Only other users' items get data. A tap on the user's own item
     * therefore reaches openReplyFragment with null data and stops there, because toUserId stays
     * null.
     */
    private fun addDanmaku(barrage: Any): Int {
        val theActivity = activity
        if (theActivity == null || theActivity.isFinishing || !isAdded) {
            return -1
        }

        var item: DanmakuItem? = null
        if (barrage is SimpleBarrage) {
            val isSelf = barrage.ownerUuid == V2TIMManager.getInstance().loginUser
            item = BgmusicSceneDanmakuFactory.create(barrage.content, barrage.tagUrl, isSelf)
                .apply {
                    this.isSelf = isSelf
                    // A SimpleBarrage with an empty ownerUuid also keeps data null, so tapping it
                    // does nothing.
                    if (barrage.ownerUuid.isNullOrEmpty() || isSelf) return@apply

                    data = barrage
                }
        } else if (barrage is MusicBarrageEventBody) {
            val isSelf = barrage.sender == V2TIMManager.getInstance().loginUser
            item = BgmusicSceneDanmakuFactory.create(barrage.content, barrage.tagUrl, isSelf)
                .apply {
                    if (isSelf) return@apply

                    data = barrage
                }
        } else if (barrage is V2TIMMessage) {

            val content = barrage.textElem.text

            val isSelf = barrage.sender == V2TIMManager.getInstance().loginUser
            item = BgmusicSceneDanmakuFactory.create(content, null, isSelf).apply {
                this.isSelf = isSelf
                if (isSelf) return@apply

                data = barrage
            }
        }

        item?.listener = DanmakuItem.ClickListener { _, clicked -> openReplyFragment(clicked) }

        return mManager.show(item)
    }

    /**
     * Action 2 sets inputBoxStatus to 0 and action 1 sets it to 1. Action 3 clears forbiddenTime,
     * so checkCanSend passes again. It returns true only for these three actions; a null event
     * gives false.
     */
    private fun handleMusicEvent(optEvent: IMMusicEventBean?): Boolean {
        return when (optEvent?.action) {
            1, 2 -> {
                roomVM.userChannel.update {
                    this?.inputBoxStatus = if (optEvent?.action == 2) 0 else 1
                }
                true
            }

            3 -> {
                roomVM.userChannel.update { this?.forbiddenTime = 0L }
                true
            }

            else -> false
        }
    }

    private fun stopDanmaku() {
        // Releases the shared manager only while it is still attached to this fragment's
        // container, leaving it alone if it is attached to a different one.
        if (mManager.container == danmaku_container) {
            mManager.release()
        }
    }

    /**
     * Maps the tapped item's source object to a packet id, target user and group. These go into
     * the bundle together with the displayed text. A null target aborts the tap.
     */
    private fun openReplyFragment(item: DanmakuItem?) {
        item ?: return

        var packetId: String? = null
        var groupId: String? = null
        var toUserId: String? = null

        val barrage = item.data
        if (barrage is V2TIMMessage) {
            groupId = barrage.groupID
            toUserId = barrage.sender
        } else if (barrage is MusicBarrageEventBody) {
            packetId = barrage.barrageId
            groupId = barrage.groupId
            toUserId = barrage.sender
        } else {
            groupId = (barrage as? SimpleBarrage)?.groupId
            toUserId = (barrage as? SimpleBarrage)?.ownerUuid
            packetId = (barrage as? SimpleBarrage)?.barrageId
        }
        if (toUserId == null) return

        if (isAdded) {
            val bundle = Bundle()
            bundle.putString("extras_arg", packetId)
            bundle.putString("extras_data", toUserId)
            bundle.putString("extras_append", item.text)
            bundle.putString("extras_append2", groupId)
            val replyFrag = BarrageReplyFrag()
            replyFrag.arguments = bundle
            replyFrag.show(hostActivity)
        }
    }

    /**
     * The checks run in this order: canComment and forbidden time, cooldown, first-day limit,
     * length, groupID, the single-flight flag, and then the filters. Only the checks from the flag
     * onward have to reset sending.
     */
    private fun sendBarrage(text: String, groupID: String?, replyId: String? = null) {
        if (!checkCanSend()) {
            return
        }

        if (SystemClock.elapsedRealtime() - lastSendTime < 10000) {
            ToastUtils.showText("发言太快啦，稍等一下")
            return
        }

        val currentUser = getUserInfo()
        val isNewUser: Boolean = DateUtils.isSameDay(
            currentUser?.registeredTime ?: 0L,
            getTimeProvider2().getServerTime()
        )

        // On the registration day the counter starts at 0, so three successful sends are allowed;
        // on the fourth attempt the count is 3 > 2, which shows the dialog. The length check sits
        // in the else branch, for example "  hi  " trims to 2 characters and is refused.
        if (isNewUser && firstDayAmount > 2) {
            FirstDayTipsDialog(hostActivity).show()
            return
        } else if (text.trim().length < 5) {
            ToastUtils.showText("内容太短啦")
            return
        }
        if (groupID == null) {
            return
        }

        // getAndSet returns true when another send is already running, so this call leaves without
        // touching the flag.
        if (sending.getAndSet(true)) {
            return
        }
        // A prefix match shows the sensitive-word dialog, clears the input and reports type 1. A
        // reverse match or a run of five or more digits only toasts and reports type 3, keeping
        // the input.
        if (SensitiveWordFilter.matchPrefixLength(text) > 0) {
            SensitiveTipsDialog(hostActivity).show()
            replyDialog.clearAndDismiss(false)
            roomVM.reportBarrageText(text, 1)
            sending.set(false)
            return
        }
        if (SensitiveWordFilter.matchReverseLength(text) > 0 || pattern
                .matcher(text)
                .find()
        ) {
            ToastUtils.showText("弹幕含有违规内容，请谨慎发言")
            roomVM.reportBarrageText(text, 3)
            sending.set(false)
            return
        }
        // The first-day count is raised only on success for a new user. sending is reset before
        // the isAdded check, so a detached fragment does not leave it stuck. lastSendTime changes
        // only after success.
        viewModel.sendBarrageFor(text, groupID, replyId, SafeTask(this) {
            if (it && isNewUser) {
                Storage.put(
                    "music_first_day_cmt_count",
                    firstDayAmount + 1
                )
            }
            sending.set(false)
            if (!it || !isAdded) {
                return@SafeTask
            }

            lastSendTime = SystemClock.elapsedRealtime()
            ToastUtils.showText("发布成功")
            replyDialog.clearAndDismiss(true)
            "YYJM0003".logEvent()
        })
    }

    override fun onViewCreatedHook(view: View, savedInstanceState: Bundle?) {
        super.onViewCreatedHook(view, savedInstanceState)
        // This one-shot listener removes itself and then sets the text size with integer division
        // of the container height by 50 dp in pixels. For example, 1000 px / 150 px (50 dp at 3x)
        // gives 6.
        danmaku_container.viewTreeObserver.addOnGlobalLayoutListener(object :
            ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                danmaku_container.viewTreeObserver.removeOnGlobalLayoutListener(
                    this
                )
                mManager.config.textSize = danmaku_container.height / 50.dpToPxInt()
            }
        })
    }

    override val layoutId: Int
        get() = R.layout.mdr_bgmusic_frag_barrage

    /**
     * Repeats the listener removal and trackPageEnd, which onPause may already have done when the
     * activity was finishing.
     */
    override fun onDestroy() {
        ChatConfigManager.remove(msgListener)
        roomVM.trackPageEnd()
        super.onDestroy()
    }

    override fun onDestroyView() {
        stopDanmaku()
        super.onDestroyView()
    }

    override fun onPause() {
        super.onPause()
        // A null activity also counts as finishing here, so cleanup runs early instead of waiting
        // for destroy.
        if (activity?.isFinishing != false) {
            stopDanmaku()
            ChatConfigManager.remove(msgListener)
            roomVM.trackPageEnd()
        }
    }

    /**
     * The counter is read fresh from Storage on each access and defaults to 0.
     */
    private val firstDayAmount: Int
        get() = Storage.get(
            "music_first_day_cmt_count",
            0
        )

    /**
     * Returns true when it consumed the message. It returns false for a detached fragment, a
     * missing group id, a group outside roomVM.groupIds, or an unhandled type.
     */
    private class BarrageMsgListener(private val frag: BarrageFrag) : ChatStateListener() {
        override fun onNewMessage(v2TIMMessage: V2TIMMessage?): Boolean {
            if (!frag.isAdded) {
                return false
            }

            val msgGroupID = v2TIMMessage?.groupID
            if (msgGroupID.isNullOrEmpty()) {
                return false
            }
            val musicGroupIds = frag.roomVM.groupIds
            if (!musicGroupIds.contains(v2TIMMessage?.groupID)) {
                return false
            }
            if (v2TIMMessage?.elemType == V2TIMMessage.V2TIM_ELEM_TYPE_TEXT) {
                frag.addDanmaku(v2TIMMessage)
                return true
            } else if (v2TIMMessage?.elemType == V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM) {
                val data = ChatMessageUtils.getCustomBean(v2TIMMessage)
                // Custom type 4 carries a music event. Type 11 carries a barrage body, which is
                // stamped with the envelope's sender and group so that the self check and replies
                // work.
                if (data?.type == 4) {
                    return frag.handleMusicEvent(data.musicEventBody)
                } else if (data?.type == 11) {
                    data.musicBarrageEventBody?.apply {
                        sender = v2TIMMessage.sender
                        groupId = v2TIMMessage.groupID
                        frag.addDanmaku(this)
                        return true
                    }
                }
            }
            return false
        }
    }

}
