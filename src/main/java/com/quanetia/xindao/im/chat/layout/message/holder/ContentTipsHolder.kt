/*
 * Shows a tip row with a highlighted member name followed by a fixed phrase. The name comes from
 * the chat's member map, or from the message remark when no member is found.
 */
package com.quanetia.xindao.im.chat.layout.message.holder

import android.view.View
import android.widget.TextView
import androidx.core.text.HtmlCompat
import app.message.MessageInfo
import com.quanetia.cookielib.makeVisible
import com.quanetia.xindao.entity.chat.IMMessageCustomTalkBean
import com.quanetia.xindao.im.R
import com.quanetia.xindao.im.chat.base.ChatManager
import com.quanetia.xindao.im.chat.base.ChatMember
import com.quanetia.xindao.im.utils.ChatConstants

class ContentTipsHolder(
    itemView: View?,
    manager: ChatManager?
) : TimeMessageHolder(itemView, manager) {

    private var mChatTipsTv: TextView? = rootView.findViewById(R.id.chat_tips_tv)

    override fun bindMessage(msg: MessageInfo?, position: Int) {
        super.bindMessage(msg, position)
        if (msg == null) return
        val memberMap = chatManager?.members
        // extra must be an IMMessageCustomTalkBean, and a null extra or any other type makes this
        // cast throw.
        val bean = msg.extra as IMMessageCustomTalkBean
        val member = memberMap?.get(bean.talkMemberUserId) as? ChatMember
        val name = member?.name ?: msg.remark
        rootView.makeVisible()
        // Storing the found name in remark lets a later bind still show the name after the member
        // is no longer in the map.
        member?.let { msg.remark = it.name }
        val text = ChatConstants.highlightHtml(name ?: "") + " 回到了观众席"
        mChatTipsTv!!.text = HtmlCompat.fromHtml(text, HtmlCompat.FROM_HTML_MODE_LEGACY)
    }

    override fun getLayoutId(): Int = R.layout.mdr_im_message_adapter_content_tips

    override fun findViews() {
        mChatTipsTv = rootView.findViewById(R.id.chat_tips_tv)
    }
}
