package com.quanetia.xindao.im.sail

import com.quanetia.xindao.tpisland.chat.MessageListManager

/**
 * The sail chat's message list: the chat list's data source that also tells the sail screens of
 * each change (the action code and the position or count).
 */
class SailMsgAdapter : MessageListManager() {

    interface AdapterUpdateListener {
        fun onAdapterUpdate(type: Int, data: Int)
    }

    private var listener: AdapterUpdateListener? = null

    fun setListener(listener: AdapterUpdateListener?) {
        this.listener = listener
    }

    override fun notifyLayout(action: Int, position: Int) {
        super.notifyLayout(action, position)
        listener?.onAdapterUpdate(action, position)
    }
}
