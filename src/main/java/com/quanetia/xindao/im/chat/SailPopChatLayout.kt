/*
 * A chat layout that adds a front input bar, top and bottom spacer views, and a message list
 * hosted in a SailMsgFragment. findViews has to run before the other members, because it captures
 * the views that setInputMode, attachMsgFragment and the isFriend setter use. If they are called
 * earlier, those views are still null and the calls do nothing. Adapter updates go to a
 * SailMsgListVM taken from the host activity, and resends are checked against sailDisable and then
 * isFriend.
 */
package com.quanetia.xindao.im.chat

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.core.view.isGone
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.quanetia.cookielib.DeviceUtils
import com.quanetia.util.ToastUtils
import com.quanetia.xindao.im.R
import com.quanetia.xindao.im.chat.layout.PopInputLayout
import com.quanetia.xindao.im.chat.layout.SailPopTitleBarLayout
import com.quanetia.xindao.im.sail.SailMsgAdapter
import com.quanetia.xindao.im.sail.SailMsgFragment
import com.quanetia.xindao.im.sail.SailMsgListVM
import app.fragment.ResultListener
import app.message.MessageInfo

class SailPopChatLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : SailChatLayout(context, attrs, defStyleAttr) {
    override val uiType: Int
        get() = 2

    val frontInputLayout: PopInputLayout?
        get() = frontInputLayoutImpl

    override val sailTitle: SailPopTitleBarLayout?
        get() = titleBar as? SailPopTitleBarLayout

    private var frontInputLayoutImpl: PopInputLayout? = null

    private var msgLayout: View? = null

    private var msgBottom: View? = null
    private var msgTop: View? = null

    private val msgFrag by lazy { SailMsgFragment() }

    /**
     * This is looked up on every access and is null when the context is not a FragmentActivity;
     * the update listener then drops the update.
     */
    private val msgVM: SailMsgListVM?
        get() = (context as? FragmentActivity)?.let {
            DeviceUtils.getViewModel(it, SailMsgListVM::class.java)
        }

    override fun findViews() {
        super.findViews()
        findViewById<View?>(R.id.frag_msg).apply {
            msgLayout = this
        }
        findViewById<PopInputLayout?>(R.id.chat_input_front).apply {
            frontInputLayoutImpl = this
        }

        findViewById<View?>(R.id.space_bottom).apply {
            msgBottom = this
        }
        findViewById<View?>(R.id.space_top).apply {
            msgTop = this
        }
        iInputLayout?.setSailPopMode(2)
        // Tapping the front bar's face view clicks the inner input layout's face button, so both
        // bars share one face action.
        frontInputLayoutImpl?.vFace?.setOnClickListener {
            iInputLayout?.faceButton?.apply { performClick() }
        }
    }

    fun setInputMode(show: Boolean?) {
        // A null argument compares unequal to true, so the spacers stay visible.
        msgBottom?.isGone = show == true
        msgTop?.isGone = show == true
    }

    private fun replaceFragment(frgM: FragmentManager, frag: SailMsgFragment, v: View?) {
        // If the fragment is already attached, it is first removed through the manager that holds
        // it, so one instance is not added twice; any exception from that removal is ignored.
        if (frag.isAdded) {
            try {
                frag.parentFragmentManager.beginTransaction().remove(frag).commit()
            } catch (_: Exception) {
            }
        }
        // The fragment is only placed when the container view has a valid id
        (v?.id ?: 0).takeIf { it > 0 }?.let {
            frgM.beginTransaction().apply {
                replace(it, frag)
                commit()
            }
        }
    }

    fun attachMsgFragment(manager: FragmentManager) {
        replaceFragment(manager, msgFrag, msgLayout)
    }

    override fun reloadMessages() {
        msgFrag.reload()
    }

    override var isFriend: Boolean = false
        set(value) {
            field = value
            iInputLayout?.setHint(if (value) "和远航伙伴温暖对话吧" else "成为岛友才能对话")
            frontInputLayoutImpl?.apply {
                vInput?.run {
                    text = if (value) "和远航伙伴温暖对话吧" else "成为岛友才能对话"
                    isClickable = !value
                }
            }
        }

    private val adapterUpdateListener2 by lazy {
        object : SailMsgAdapter.AdapterUpdateListener {
            override fun onAdapterUpdate(type: Int, data: Int) {
                msgVM?.apply {
                    updateMessages(type to data, chatManager?.dataSource?.messages)
                }
            }
        }
    }

    override val adapterUpdateListener: SailMsgAdapter.AdapterUpdateListener
        get() = adapterUpdateListener2

    override fun resendMessage(msg: MessageInfo?, retry: Boolean) {
        // A disabled sail stops here with a debug toast, before the friend check is reached.
        if (sailDisable) {
            ToastUtils.showDebug("远航已被解散，无法重启")
            return
        }

        if (isFriend) {
            super.resendMessage(msg, retry)
            return
        }

        // Non-friends still resend through chatManager; on success the list reloads after a 240 ms
        // delay, and errors are ignored.
        ToastUtils.showDebug("Ta还不是你的岛友")
        chatManager?.resend(msg, retry, object : ResultListener {
            override fun onSuccess(data: Any) {
                DeviceUtils.postDelayed({
                    reloadMessages()
                }, 240)
            }

            override fun onError(module: String, errCode: Int, errMsg: String) {
            }
        })
    }
}
