package com.quanetia.xindao.im.chat.layout.input

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.isVisible
import app.message.MessageInfo
import com.quanetia.xindao.im.R
import com.quanetia.xindao.im.utils.ChatMessageUtils
import com.tencent.imsdk.v2.V2TIMManager

/**
 * The chat's input bar: a text field and its send button. Send turns the trimmed text into an IM
 * text message and hands it to the send listener; empty text sends nothing.
 */
open class InputLayoutUI @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    init {
        orientation = VERTICAL
        inflate(context, R.layout.mdr_im_chat_input, this)
    }

    val inputText: EditText = findViewById(R.id.chat_message_input)
    val sendButton: View = findViewById(R.id.send_btn)
    private val replyView: TextView = findViewById(R.id.tv_reply)
    private val lastMessageView: TextView = findViewById(R.id.tv_last_message)

    /** The message the next one answers; set from a message's reply action. */
    var replyMessage: MessageInfo? = null
        private set

    private var onSend: ((MessageInfo?) -> Unit)? = null

    init {
        sendButton.setOnClickListener { send() }
        replyView.setOnClickListener { setReplyMessage(null) }
    }

    fun setOnSendListener(listener: (MessageInfo?) -> Unit) {
        onSend = listener
    }

    fun setHint(hint: CharSequence?) {
        inputText.hint = hint
    }

    fun setReplyMessage(msg: MessageInfo?) {
        replyMessage = msg
        replyView.isVisible = msg != null
        replyView.text = msg?.let { "回复 ${it.remark.orEmpty()}: ${it.text.orEmpty()}" }
    }

    /** Shows the latest message of the chat above the field. */
    fun appendMessage(msg: MessageInfo?) {
        lastMessageView.isVisible = msg != null
        lastMessageView.text = msg?.let { "${it.remark.orEmpty()}: ${it.text.orEmpty()}" }
    }

    private fun send() {
        val text = inputText.text?.toString()?.trim()
        if (text.isNullOrEmpty()) return
        val msg = ChatMessageUtils.toMessageInfo(V2TIMManager.getMessageManager().createTextMessage(text))
        onSend?.invoke(msg)
        inputText.setText("")
        setReplyMessage(null)
    }
}
