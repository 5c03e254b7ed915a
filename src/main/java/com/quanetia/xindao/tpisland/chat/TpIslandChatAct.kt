package com.quanetia.xindao.tpisland.chat

import android.content.Context
import android.widget.FrameLayout
import app.message.ChatInfo
import com.alibaba.android.arouter.facade.annotation.Route
import com.quanetia.util.ToastUtils
import com.quanetia.xindao.entity.chat.GroupBaseInfo
import com.quanetia.xindao.feature.base.ui.act.BaseAct
import com.quanetia.xindao.feature.base.utils.onBackPressedSafely
import com.quanetia.xindao.im.chat.ChatConfigManager
import com.quanetia.xindao.im.chat.ChatLayout
import com.quanetia.xindao.im.chat.component.ChatGroupComponent
import com.quanetia.xindao.tpisland.R
import com.tencent.imsdk.v2.V2TIMCallback
import com.tencent.imsdk.v2.V2TIMManager

/**
 * A topic island's group chat (/topic_island_group/chat, opened by TopicIslandGroupRoute.openChat):
 * the group of "chat_info" ([GroupBaseInfo]) in the chat frame, its messages loaded and sent by a
 * [GroupChatManager]; "chat_tips" is shown on entry.
 */
@Route(path = "/topic_island_group/chat")
class TpIslandChatAct : BaseAct() {

    val groupChatManager by lazy(ChatStateFactory.GroupChat)

    private val chatLayout by lazy { TpChatLayout(this, groupChatManager) }

    /** Hands the IM's news of the group (dismissed, left, a member in) to the chat manager. */
    private val groupListener by lazy { GroupListener(this) }

    override val layoutId: Int
        get() = R.layout.mdr_tpislandchat_act_chat

    override fun initViews() {
        super.initViews()
        val info = intent?.getParcelableExtra<GroupBaseInfo>("chat_info")
        if (info == null) {
            finish()
            return
        }
        intent?.getStringExtra("chat_tips")?.takeIf { it.isNotEmpty() }?.let { ToastUtils.showText(it) }
        findViewById<FrameLayout>(R.id.fl_chat).addView(chatLayout)
        ChatConfigManager.addGroupListener(groupListener)
        chatLayout.initDefault()
        chatLayout.titleBar?.setOnCloseClick { onBackPressedSafely() }
        val group = ChatGroupComponent().apply {
            groupId = info.groupId
            groupName = info.name
            chatType = intent?.getIntExtra("chat_style", 0) ?: 0
        }
        // The member joined the group on the backend; the IM's group is entered before the chat opens.
        V2TIMManager.getInstance().joinGroup(info.groupId, null, object : V2TIMCallback {
            override fun onSuccess() = open(group)

            override fun onError(code: Int, desc: String?) = open(group)
        })
    }

    private fun open(group: ChatGroupComponent) {
        if (isFinishing) return
        chatLayout.chatInfo = group
        chatLayout.hsTitle?.text = group.groupName
    }

    override fun onResume() {
        super.onResume()
        groupChatManager.setActive(true)
    }

    override fun onPause() {
        super.onPause()
        groupChatManager.setActive(false)
    }

    override fun onDestroy() {
        ChatConfigManager.removeGroupListener(groupListener)
        super.onDestroy()
    }

    /** The chat frame over the topic island's [GroupChatManager]. */
    private class TpChatLayout(context: Context, override val chatManager: GroupChatManager) : ChatLayout(context) {

        override val uiType: Int
            get() = 3

        override var chatInfo: ChatInfo?
            get() = super.chatInfo
            set(value) {
                chatManager.setGroupHandler(this)
                super.chatInfo = value
                if (value != null) loadChatMessages(null, true)
            }
    }
}
