/*
 * Opens the one-to-one chat of a voyage. It reads the conversation from the intent's JSON extra,
 * hands its sail info to SailVM, then points the chat layout at the conversation id.
 */
package com.quanetia.xindao.im.sail

import app.message.ChatInfo
import com.alibaba.android.arouter.facade.annotation.Route
import com.quanetia.cookielib.getViewModel
import com.quanetia.util.json.GsonHelper
import com.quanetia.xindao.entity.sail.SailConversationBean
import com.quanetia.xindao.feature.base.ui.act.BaseActivity
import com.quanetia.xindao.im.R
import com.quanetia.xindao.im.chat.SailChatLayout
import com.quanetia.xindao.route.path.ImRoutePaths
import com.tencent.imsdk.v2.V2TIMConversation

/** The sail room: the chat with the voyage's partner ("chat_info", a SailConversationBean as json). */
@Route(path = ImRoutePaths.sailRoomPath)
class SailChatAct : BaseActivity() {

    override val layoutId: Int
        get() = R.layout.mdr_im_act_sail_chat

    override fun initView() {
        val conversation = GsonHelper.fromJson(intent.getStringExtra(ImRoutePaths.ChatExtraKeys.chatInfoKey), SailConversationBean::class.java)
        // With no conversation or an empty id there is nothing to chat with, so the screen closes.
        // The return keeps the rest from running after finish.
        if (conversation?.id.isNullOrEmpty()) {
            finish()
            return
        }
        // The non-null assertion holds because a null conversation has already returned above.
        getViewModel(SailVM::class.java).sailInfo.update(conversation!!.sailInfo)
        val layout = findViewById<SailChatLayout>(R.id.chat_layout)
        layout.initDefault()
        layout.chatInfo = ChatInfo().apply {
            // The conversation id serves as the C2C chat id.
            chatId = conversation.id
            type = V2TIMConversation.V2TIM_C2C
        }
        layout.titleBar?.setOnCloseClick { finish() }
    }
}
