/*
 * Binds the chat list's two row kinds: centred tip rows built from a group tips element or plain
 * text, and message rows with sender, bubble and send status. Both resolve names through the chat
 * manager's member map, falling back to the IM nickname and then the user id. View fields are
 * getters that look up the inflated row on each use, so findViews stays empty. The typealiases
 * give several numbered holder names to the same two classes.
 */
package com.quanetia.xindao.im.chat.layout.message.holder

import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.text.HtmlCompat
import app.message.MessageInfo
import com.quanetia.xindao.feature.image.loadImage
import com.quanetia.xindao.im.R
import com.quanetia.xindao.im.chat.base.ChatManager
import com.quanetia.xindao.im.chat.base.ChatMember
import com.quanetia.xindao.im.utils.ChatConstants
import com.tencent.imsdk.v2.V2TIMGroupTipsElem

/**
 * A centred tip row: a group tip (join, quit, kick, name or info change) or a system text.
 * Tip types without a row of their own show through it (see the aliases below).
 */
open class EmptyItemHolder(itemView: View, manager: ChatManager?) : TimeMessageHolder(itemView, manager) {

    // Looked up on use: findViews() runs inside the base constructor, before this class's fields are set.
    private val tipsView: TextView? get() = rootView.findViewById(R.id.chat_tips_tv)

    override fun getLayoutId(): Int = R.layout.mdr_im_message_adapter_content_tips

    override fun findViews() {}

    override fun bindMessage(msg: MessageInfo?, position: Int) {
        super.bindMessage(msg, position)
        if (msg == null) return
        // Tip text can carry highlight markup from highlightHtml, so it is parsed as HTML rather
        // than set as plain text.
        tipsView?.text = HtmlCompat.fromHtml(tipsText(msg), HtmlCompat.FROM_HTML_MODE_LEGACY)
    }

    /** The tip's text: the names of the members it is about, then what happened to them. */
    private fun tipsText(msg: MessageInfo): String {
        val tips: V2TIMGroupTipsElem? = msg.v2Message?.groupTipsElem
        // Without a group tips element, as for a system text, the row shows the message text or
        // nothing.
        if (tips == null) return msg.text ?: ""
        // Names join with 、; for members A and B the row reads A、B, each name wrapped by
        // highlightHtml.
        val names = tips.memberList.orEmpty().joinToString("、") { info ->
            val member = chatManager?.members?.get(info.userID) as? ChatMember
            ChatConstants.highlightHtml(member?.name ?: info.nickName ?: info.userID ?: "")
        }
        // The flag picks the sentence: 259 to 261 add the chat manager's place name, 262 shows
        // only the first changed value, and any other flag falls back to the message text or a
        // generic update notice.
        return when (msg.flags) {
            259 -> "$names 来到了${chatManager?.locName ?: ""}"
            260 -> "$names 离开了${chatManager?.locName ?: ""}"
            261 -> "$names 被请出了${chatManager?.locName ?: ""}"
            262 -> "名称改为 " + ChatConstants.highlightHtml(tips.groupChangeInfoList.firstOrNull()?.value ?: "")
            else -> msg.text ?: "资料有更新"
        }
    }
}

/**
 * Each alias is the same class, so any of these names builds an identical tip row.
 */
typealias EmptyItem259Holder = EmptyItemHolder
typealias EmptyItem264Holder = EmptyItemHolder
typealias EmptyItem276Holder = EmptyItemHolder
typealias EmptyItem278Holder = EmptyItemHolder
typealias EmptyItem280Holder = EmptyItemHolder
typealias EmptyItem288Holder = EmptyItemHolder

/**
 * A message row: the sender's avatar and name and the message bubble, own messages on the right;
 * a failed send shows its resend mark. A revoked message shows as its notice.
 */
open class ContentItemHolder(itemView: View, manager: ChatManager?) : RecyclableHolder(itemView, manager) {

    private val avatarView: ImageView? get() = rootView.findViewById(R.id.left_user_icon_view)
    private val nameView: TextView? get() = rootView.findViewById(R.id.user_name_tv)
    private val contentView: TextView? get() = rootView.findViewById(R.id.msg_body_tv)
    private val statusView: View? get() = rootView.findViewById(R.id.message_status_iv)

    override fun getLayoutId(): Int = R.layout.mdr_im_message_adapter_text

    override fun findViews() {}

    override fun bindMessage(msg: MessageInfo?, position: Int) {
        super.bindMessage(msg, position)
        if (msg == null) return
        val member = chatManager?.members?.get(msg.senderId) as? ChatMember
        nameView?.text = member?.name ?: msg.nickName ?: msg.senderId
        avatarView?.let { loadImage(it, member?.avatar) }
        // Reads the name set just above, so it must stay after that line; a revoked message shows
        // its notice instead of its text.
        contentView?.text = if (msg.isRevoked) "${nameView?.text} 撤回了一条消息" else msg.text
        statusView?.visibility = if (msg.sendStatus == MessageInfo.STATUS_SEND_FAILED) View.VISIBLE else View.GONE
        // The resend click is set on every bind, but a status view that is GONE takes no taps, so
        // only failed messages can be resent.
        statusView?.setOnClickListener { onItemClickListener?.onResendClick(it, position, msg) }
        avatarView?.setOnClickListener { onItemClickListener?.onAvatarClick(it, position, msg) }
        nameView?.setOnClickListener { onItemClickListener?.onNameClick(it, position, msg) }
        msgContentFrame?.setOnClickListener { onItemClickListener?.onItemClick(it, position, msg) }
        // Returning true consumes the long press, so the ordinary click listener does not also
        // fire.
        msgContentFrame?.setOnLongClickListener {
            onItemClickListener?.onItemLongClick(it, position, msg)
            true
        }
    }

    override fun updateAlignment(msg: MessageInfo?, position: Int) {
        // Right-to-left direction reverses the row's children, putting an own message's avatar on
        // the right without a second layout.
        val self = msg?.isSelf == true
        (rootView.findViewById<View>(R.id.msg_row_layout) as? LinearLayout)?.let { row ->
            row.layoutDirection = if (self) View.LAYOUT_DIRECTION_RTL else View.LAYOUT_DIRECTION_LTR
            row.gravity = if (self) Gravity.END else Gravity.START
        }
        (msgContentFrame?.layoutParams as? FrameLayout.LayoutParams)?.gravity = if (self) Gravity.END else Gravity.START
    }

    override fun recycle() {
        super.recycle()
        // The base recycle clears only the click listener; the long-click listener set in
        // bindMessage is cleared here.
        msgContentFrame?.setOnLongClickListener(null)
    }
}

typealias ContentItem277Holder = ContentItemHolder
typealias ContentItem289Holder = ContentItemHolder
typealias ContentItem290Holder = ContentItemHolder
typealias ContentItem291Holder = ContentItemHolder
typealias ContentItem292Holder = ContentItemHolder
