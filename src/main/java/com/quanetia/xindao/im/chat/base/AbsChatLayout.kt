/*
 * Frames a chat screen and connects its views to the ChatManager a subclass supplies. initDefault
 * inflates one of two layouts once, finds the views, hands the single MessageAdapter to the
 * message list, then routes close, send and message-menu events into overridable hooks. Assigning
 * chatInfo registers the manager's IM listener and, for a group manager, starts loading the newest
 * page. loadChatMessages binds the manager's data source to the adapter when that first page
 * answers. Detaching from the window releases the manager.
 */
package com.quanetia.xindao.im.chat.base

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.fragment.ResultListener
import app.message.ChatInfo
import app.message.MessageInfo
import chatdata.ChatDataSource
import com.quanetia.util.ToastUtils
import com.quanetia.xindao.entity.group.GroupBriefBean
import com.quanetia.xindao.im.R
import com.quanetia.xindao.im.chat.GroupChatManager
import com.quanetia.xindao.im.chat.component.ChatGroupComponent
import com.quanetia.xindao.im.chat.layout.RoleLayout
import com.quanetia.xindao.im.chat.layout.TitleBarLayout
import com.quanetia.xindao.im.chat.layout.input.InputLayoutUI
import com.quanetia.xindao.im.chat.layout.message.MessageAdapter
import com.quanetia.xindao.im.chat.layout.message.MessageLayout

/**
 * The chat screen's frame: title bar, message list and input bar (R.layout.mdr_im_chat_layout, the sail chat R.layout.mdr_im_sail_chat_layout).
 * initDefault inflates and binds them; setting [chatInfo] opens the chat in [chatManager], whose
 * messages the list shows and through which the input bar sends.
 */
abstract class AbsChatLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), ImChatCallback {

    /**
     * Backing field of chatInfo; writing it directly skips all manager setup in the setter.
     */
    protected var mChatInfo: ChatInfo? = null

    /** 1 sail chat, 3 island group chat. */
    protected abstract val uiType: Int

    /**
     * With this default null, every manager step here (send, load, holder config, release) does
     * nothing until a subclass overrides it.
     */
    open val chatManager: ChatManager? get() = null

    var titleBar: TitleBarLayout? = null
        private set
    var messageLayout: MessageLayout? = null
        private set
    var inputLayout: InputLayoutUI? = null
        private set
    var hsTitle: TextView? = null
        private set
    var imageryView: View? = null
        private set
    var roleLayout: RoleLayout? = null
        private set
    var bottomContainer: ViewGroup? = null
        private set
    var titleContainer: View? = null
        private set

    /**
     * One adapter for the layout's life: bindViews attaches it to the list, and every later data
     * source is bound to this same instance.
     */
    private val adapter = MessageAdapter()

    open var chatInfo: ChatInfo?
        get() = mChatInfo
        set(value) {
            // Stored before the null check, so assigning null clears the chat here but leaves the
            // manager's listener and currentChatInfo as they were.
            mChatInfo = value
            value ?: return
            val manager = chatManager ?: return
            (manager as? GroupChatManager)?.setGroupHandler(this)
            manager.addIMEventListener()
            manager.currentChatInfo = value
            // Only a group manager loads from this setter; for other managers nothing is loaded
            // here.
            if (manager is GroupChatManager) loadChatMessages(null, true)
        }

    fun initDefault() {
        // messageLayout is the marker that inflation happened; if the layout lacked that view, a
        // second call would inflate again.
        if (messageLayout != null) return
        // uiType 1 (sail chat) picks the sail layout; any other value, e.g. 3, gets the common
        // one.
        inflate(context, if (uiType == 1) R.layout.mdr_im_sail_chat_layout else R.layout.mdr_im_chat_layout, this)
        // Views must be found before listeners attach to them; initListeners runs last as the
        // subclass hook.
        bindViews()
        bindListeners()
        initListeners()
    }

    protected open fun bindViews() {
        titleBar = findViewById(R.id.chat_title_bar)
        messageLayout = findViewById(R.id.chat_message_layout)
        inputLayout = findViewById(R.id.chat_input_layout)
        hsTitle = findViewById(R.id.hs_title)
        imageryView = findViewById(R.id.chat_imagery)
        roleLayout = findViewById(R.id.chat_role_layout)
        bottomContainer = findViewById(R.id.chat_bottom)
        titleContainer = findViewById(R.id.fl_title)
        messageLayout?.setAdapter(adapter)
        // Only a manager present at bind time configures the adapter's holders.
        chatManager?.let { adapter.setHolderConfig(it) }
    }

    protected open fun bindListeners() {
        titleBar?.setOnCloseClick { onClose() }
        inputLayout?.setOnSendListener { sendMessage(it) }
        // Copy does nothing here; reply and quote drop null messages, and quote ends in
        // onMessageData unless replyMessage is overridden.
        messageLayout?.setPopActionClickListener(object : MessageLayout.PopActionListener {
            override fun onCopy(position: Int, msg: MessageInfo?) {}
            override fun onReport(position: Int, msg: MessageInfo?) = showReportDialog(position, msg)
            override fun onReply(position: Int, msg: MessageInfo?) { if (msg != null) onMessageData(position, msg) }
            override fun onQuote(position: Int, msg: MessageInfo?) { if (msg != null) replyMessage(position, msg) }
            override fun onRevoke(position: Int, msg: MessageInfo?) = revokeMessage(position, msg)
        })
    }

    protected open fun initListeners() {}

    /** Sends what the input bar built through the open chat; a failure is shown as a toast. */
    open fun sendMessage(msg: MessageInfo?) {
        // retry false makes the manager add the message to the list rather than move an existing
        // one to the end.
        chatManager?.sendMessage(msg, false, object : ResultListener {
            override fun onSuccess(data: Any?) {
                messageLayout?.scrollToBottom()
            }

            override fun onError(module: String?, errCode: Int, errMsg: String?) {
                ToastUtils.showText("发送失败$errCode:$errMsg")
            }
        })
        // Scrolls at once so the pending message shows, and again when the send succeeds.
        messageLayout?.scrollToBottom()
    }

    open fun setDataProvider(provider: ChatDataSource?) {
        // Links both ways: the provider learns the adapter, the adapter reads from the provider.
        provider?.setAdapter(adapter)
        adapter.bindDataSource(provider)
    }

    open fun loadChatMessages(lastMessage: MessageInfo?, init: Boolean) {
        chatManager?.loadChatMessages(lastMessage, init, object : ResultListener {
            override fun onSuccess(data: Any?) {
                // Only the first page (lastMessage null) rebinds the list; if the result is not a
                // ChatDataSource, the manager's own source is used.
                if (lastMessage == null) setDataProvider(data as? ChatDataSource ?: chatManager?.dataSource)
                onMessagesLoaded(true)
            }

            override fun onError(module: String?, errCode: Int, errMsg: String?) {
                // A failed first page still binds the manager's source, so the list is not left
                // without data.
                if (lastMessage == null) setDataProvider(chatManager?.dataSource)
                onMessagesLoaded(false)
            }
        })
    }

    open fun onMessagesLoaded(success: Boolean?) {
        messageLayout?.scrollToBottom()
    }

    open fun onMessageAdded(position: Int, msg: MessageInfo) {}

    open fun onMessageUpdated(position: Int, msg: MessageInfo?) {}

    open fun setMusicEnabled(show: Boolean) {}

    open fun onComponentChanged(group: ChatGroupComponent) {}

    open fun onGroupInfo(group: GroupBriefBean?) {}

    open fun onClose() {}

    open fun onEggMessage(messageType: Int, msg: MessageInfo?) {}

    open fun showChatInfoDialog(position: Int, messageInfo: MessageInfo?) {}

    open fun showReportDialog(position: Int, msg: MessageInfo?) {}

    open fun revokeMessage(i: Int, it: MessageInfo?) {}

    open fun onMessageData(i: Int, it: MessageInfo) {}

    open fun replyMessage(position: Int, msg: MessageInfo) = onMessageData(position, msg)

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // release removes the IM listener and resets paging, so a reattached layout needs chatInfo
        // assigned again to receive messages.
        chatManager?.release()
    }
}
