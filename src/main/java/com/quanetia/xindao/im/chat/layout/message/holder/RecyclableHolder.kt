package com.quanetia.xindao.im.chat.layout.message.holder

import android.view.View
import app.message.MessageInfo
import com.quanetia.xindao.im.chat.base.ChatManager

/**
 * A message row whose content lines up by sender (own messages on one side, others' on the
 * other) and that lets go of its message's click handling when the list recycles it.
 */
abstract class RecyclableHolder(itemView: View, manager: ChatManager?) : TimeMessageHolder(itemView, manager) {

    override fun bindMessage(msg: MessageInfo?, position: Int) {
        super.bindMessage(msg, position)
        updateAlignment(msg, position)
    }

    /** Places the row's views for [msg]'s sender. */
    open fun updateAlignment(msg: MessageInfo?, position: Int) {}

    /** Called by the adapter when the row leaves the list for reuse. */
    open fun recycle() {
        msgContentFrame?.setOnClickListener(null)
    }
}
