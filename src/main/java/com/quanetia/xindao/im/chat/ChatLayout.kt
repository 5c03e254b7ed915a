/*
 * Base chat view that wires the title bar's music button to a toggle covering remote scene audio,
 * local music and the chat's environment scene music. Setting chatInfo passes the chat type to the
 * message layout and installs the click handler, so the button does nothing until chatInfo is set
 * to a non-null value. switchMusic reads playback state from RtcManager2 and LocalMusicController,
 * flips the first element of envScene on the chat manager's current chat info, and posts a stop or
 * start event carrying the scene's second element. Most callback overrides are empty hooks for
 * subclasses; onMessageAdded forwards each new message to the input layout.
 */
package com.quanetia.xindao.im.chat

import android.content.Context
import android.util.AttributeSet
import android.view.View
import app.message.ChatInfo
import app.message.MessageInfo
import music.LocalMusicController
import com.quanetia.cookielib.LogUtils
import com.quanetia.xindao.entity.chat.IMGroupTopicChangeBean
import com.quanetia.xindao.entity.chat.IMMessageCustomTalkBean
import com.quanetia.xindao.entity.chat.IMMessageSilentEntryBean
import com.quanetia.xindao.entity.group.GroupBriefBean
import com.quanetia.xindao.im.BaseChatVM
import com.quanetia.xindao.im.chat.base.AbsChatLayout
import com.quanetia.xindao.im.chat.base.ImChatCallback
import com.quanetia.xindao.im.chat.component.ChatGroupComponent
import com.quanetia.xindao.im.utils.ChatMessageUtils
import com.quanetia.xindao.rtc.RtcManager2
import com.tencent.imsdk.v2.V2TIMMessage

/**
 * 聊天页面基类
 */
abstract class ChatLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AbsChatLayout(context, attrs, defStyleAttr), ImChatCallback {

    open val viewModel: BaseChatVM? = null

    override var chatInfo: ChatInfo?
        get() = mChatInfo
        set(value) {
            super.chatInfo = value
            // A null value is still passed to the superclass, but the chat type and click handler
            // are left as they were.
            value ?: return

            messageLayout?.setChatType(value.chatType)
            titleBar?.setOnMusicClick { onMusicClick(it) }
        }

    protected open fun switchMusic() {
        // Remote playback counts only when the scene-use value equals 0; muted local music also
        // counts as playing.
        val useScene = RtcManager2.isUseScene().value == 0
        val playMusic = RtcManager2.isPlaying().value == true && useScene

        val isPlaying = playMusic || (LocalMusicController.isPlaying().value == true && LocalMusicController.isMute())

        // 正在播放时停止环境音乐，否则重新开启
        if (isPlaying) {
            val envScene = chatManager?.currentChatInfo?.envScene
            LogUtils.logDebugTagged("VoiceChat", "switchMusic- playing: true ${chatManager}")
            // Keeps the scene's second element and sets the flag to false; event code 1 is posted
            // only when that element is non-null.
            chatManager?.currentChatInfo?.envScene = false to envScene?.second

            envScene?.second?.let {
                LocalMusicController.chatMusicEvent.post(
                    Triple(1, it, chatInfo?.chatType)
                )
            }
            viewModel?.setMusicActive(true)
        } else {
            val envScene = chatManager?.currentChatInfo?.envScene
            LogUtils.logDebugTagged("VoiceChat", "switchMusic- playing: false ${chatManager}")
            chatManager?.currentChatInfo?.envScene = true to envScene?.second
            envScene?.second?.let {
                LocalMusicController.chatMusicEvent.post(
                    Triple(0, it, chatInfo?.chatType)
                )
                // Unlike the playing branch, the view model is notified only when the scene
                // element is non-null.
                viewModel?.setMusicActive(false)
            }
        }
    }

    open fun switchRole(role: Int?, type: Int = 0) {

    }

    override fun onGroupChanged(group: ChatGroupComponent) {
    }

    override fun setMusicEnabled(show: Boolean) {
        viewModel?.musicEvent()?.post(show)
    }

    override fun onGroupBrief(group: GroupBriefBean?) {
    }


    override fun onNameChanged(newName: String?) {
    }

    override fun onMessageAdded(position: Int, msg: MessageInfo) {
        inputLayout?.appendMessage(ChatMessageUtils.buildMessage(msg, null, null))
    }

    override fun onMessageUpdated(position: Int, msg: MessageInfo?) {
    }

    override fun onGroupLoaded(success: Boolean?) {

    }

    override fun onRefresh() {

    }

    override fun onRawMessage(msg: V2TIMMessage) {
    }

    override fun onCustomMessage(msg: IMMessageCustomTalkBean) {
    }

    override fun onSilentEntry(msg: IMMessageSilentEntryBean) {

    }

    override fun onTopicChanged(msg: IMGroupTopicChangeBean) {

    }

    private fun onMusicClick(view: View) {
        switchMusic()
    }
}
