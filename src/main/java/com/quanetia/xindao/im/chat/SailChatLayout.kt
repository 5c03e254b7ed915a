/*
 * A chat view built on ChatLayout that takes its view model from the hosting FragmentActivity and
 * its chat manager from that view model. Setting chatInfo binds the view model, sets the input
 * hint and starts the first message load. ChatLoadCallback then either installs a data source
 * through setDataProvider or reports an update to adapterUpdateListener. Title-bar clicks and
 * report actions open dialogs resolved through ARouter paths, which receive the sail id and a
 * sender id as string arguments.
 */
package com.quanetia.xindao.im.chat

import android.content.Context
import android.util.AttributeSet
import androidx.fragment.app.FragmentActivity
import app.fragment.ResultListener
import com.alibaba.android.arouter.launcher.ARouter
import com.quanetia.cookielib.getViewModel
import com.quanetia.ui.ViewClickBinder
import com.quanetia.util.ToastUtils
import com.quanetia.xindao.entity.sail.SailSettingConf
import com.quanetia.xindao.feature.base.ui.dialog.BaseDialogFragment
import com.quanetia.xindao.im.chat.layout.SailTitleBarLayout
import com.quanetia.xindao.im.chat.layout.input.InputLayout
import com.quanetia.xindao.im.sail.SailMsgAdapter
import com.quanetia.xindao.im.sail.SailVM
import com.quanetia.xindao.im.utils.ChatMessageUtils
import com.quanetia.xindao.route.router.base.DialogFragmentProvider
import app.message.ChatInfo
import app.message.MessageInfo
import chatdata.ChatDataSource
import timber.log.Timber

open class SailChatLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ChatLayout(context, attrs, defStyleAttr) {

    protected override val uiType: Int
        get() = 1

    open var isFriend = false
        set(value) {
            field = value
            // The hint is reapplied on every assignment. It is skipped when the input layout is
            // not an InputLayout.
            iInputLayout?.setHint(if (value) "和远航伙伴温暖对话吧" else "成为岛友才能对话")
        }

    var sailDisable = false

    /**
     * This is null by default, so the update calls in setDataProvider and ChatLoadCallback do
     * nothing unless a subclass overrides it.
     */
    protected open val adapterUpdateListener: SailMsgAdapter.AdapterUpdateListener? = null

    internal val iInputLayout: InputLayout?
        get() = inputLayout as? InputLayout

    open val sailTitle: SailTitleBarLayout?
        get() = titleBar as? SailTitleBarLayout

    override fun onMessagesLoaded(success: Boolean?) {
        // The refresh is posted with a 10 ms delay, so it runs after the current callback returns.
        // The success flag is not used.
        postDelayed({ SailChatLayout@ this.refreshMessageList() }, 10)
    }

    fun setPushConf(conf: SailSettingConf) {
        chatManager?.setPushConf(conf)
    }

    override fun initListeners() {
        super.initListeners()
        sailTitle?.setSailClickListener { showOneMemberDialog() }
    }

    private fun showOneMemberDialog() {
        // Nothing is shown when no lifecycle owner is found or when sailId() returns null.
        val activity = ViewClickBinder.findLifecycleOwner(this) ?: return
        viewModel?.sailId()?.let {
            val path = "/sail/one_member"
            val provider = if (path.isEmpty()) null
            else ARouter.getInstance().build(path).navigation() as DialogFragmentProvider
            val dialog = provider!!.create(activity) {
                putString("extras_arg", it)
            } as BaseDialogFragment
            dialog.show(context as FragmentActivity)
        }
    }

    /**
     * The position is not used. The dialog receives the sail id and the sender id resolved through
     * senderIdOrSelf.
     */
    override fun showReportDialog(position: Int, msg: MessageInfo?) {
        val activity = ViewClickBinder.findLifecycleOwner(this) ?: return
        val uid = msg?.senderIdOrSelf
        val path = "/sail/sail_report"
        val provider = if (path.isEmpty()) null
        else ARouter.getInstance().build(path).navigation() as DialogFragmentProvider
        val dialog = provider!!.create(activity) {
            putString("extras_arg", viewModel?.sailId())
            putString("extras_data", uid)
        } as BaseDialogFragment
        dialog.show(context as FragmentActivity)
    }

    override var chatInfo: ChatInfo?
        get() = mChatInfo
        set(chatInfo) {
            // The super setter runs first so that mChatInfo is stored before binding. A null value
            // is still passed up, and the method stops there.
            super.chatInfo = chatInfo
            if (chatInfo == null) return
            viewModel?.bindChatInfo(adapterUpdateListener, chatInfo)
            iInputLayout?.setHint("和远航伙伴温暖对话吧")
            loadChatMessages(chatInfo.lastMessage, true)
        }

    override fun setDataProvider(provider: ChatDataSource?) {
        super.setDataProvider(provider)
        // This reports type 0 with the message count. For example, a source with 20 messages gives
        // onAdapterUpdate(0, 20), and a null provider gives 0.
        adapterUpdateListener?.onAdapterUpdate(0, provider?.messages?.size ?: 0)
    }

    override fun loadChatMessages(lastMessage: MessageInfo?, init: Boolean) {
        Timber.d("loadChatMessages--- $lastMessage")
        // 如果 msg==null，表示当前是加载聊天
        // 否则，当前是加载新的一页消息，作为分页加载
        chatManager?.loadChatMessages(lastMessage, init,
            ChatLoadCallback(lastMessage, this@SailChatLayout))
    }

    /**
     * This keeps the page anchor msg, so a null anchor can be told apart from a paging request.
     */
    private class ChatLoadCallback(
        private val msg: MessageInfo?,
        private val layout: SailChatLayout
    ) : ResultListener {

        override fun onError(module: String, errCode: Int, errMsg: String) {
            ToastUtils.showText("加载消息失败$errCode:$errMsg")
            // Only a failed initial load clears the provider, and not when module is
            // "HttpHistory". A failed page leaves the current messages in place.
            if (msg == null && module != "HttpHistory") {
                layout.setDataProvider(null)
            }
        }

        override fun onSuccess(data: Any?) {
            // An initial load with data installs the source. Paging results, and an initial load
            // returning null, only signal onAdapterUpdate(1, 0).
            if (msg == null && data != null) {
                layout.setDataProvider(data as ChatDataSource?)
            } else {
                layout.adapterUpdateListener?.onAdapterUpdate(1, 0)
            }
        }
    }


    override fun replyMessage(position: Int, msg: MessageInfo) {
        if (msg.text.isNullOrEmpty()) {
            // This writes into msg itself, quoting the sender's member name. The text stays null
            // if no member matches.
            msg.text = chatManager?.members?.get(msg.senderIdOrSelf)?.name
        }
        iInputLayout?.setReplyMessage(ChatMessageUtils.createReplyMessage(msg, msg.text, null))
    }

    override val chatManager: SailChatManager?
        get() = viewModel?.chatManager

    /**
     * The view model is looked up on each access. When the context is not a FragmentActivity this
     * is null, and every chatManager call then does nothing.
     */
    override val viewModel: SailVM?
        get() = (context as? FragmentActivity)?.getViewModel(SailVM::class.java)

    private fun refreshMessageList() {
        // This redraws the whole list instead of a changed range.
        messageLayout?.let { it.adapter?.notifyDataSetChanged() }
    }

    override fun switchRole(role: Int?, type: Int) {
        // This only delegates to ChatLayout.
        super.switchRole(role, type)
    }

}
