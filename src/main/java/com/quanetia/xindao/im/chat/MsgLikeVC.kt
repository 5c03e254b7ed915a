/*
 * Plays a hug animation with a caption when a like message involving the logged-in user arrives in
 * the current group chat. Messages reach the nested listener from two sources: ChatConfigManager
 * and the view model's receivedMessage stream. The listener filters by group id and custom element
 * type, parses the JSON payload and calls showLikeMessage. The controller starts hidden and hides
 * again whenever the SVGA animation finishes. The listener is added to ChatConfigManager in
 * bindListeners and removed from it in releaseListeners.
 */
package com.quanetia.xindao.im.chat

import android.graphics.Color
import android.graphics.Typeface
import android.util.TypedValue
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView
import app.fragment.ChatStateListener
import com.quanetia.xindao.feature.base.ui.KodeinViewElement
import com.quanetia.cookielib.DeviceUtils
import com.quanetia.cookielib.async.SafeRunnable
import com.quanetia.util.dpToPxRounded
import com.quanetia.util.json.GsonHelper
import com.quanetia.xindao.entity.chat.IMMessageDataCustomBean
import com.quanetia.xindao.entity.chat.LikeMsgBody
import com.quanetia.xindao.feature.base.ui.vc.BaseViewController
import com.quanetia.xindao.im.R
import com.tencent.imsdk.v2.V2TIMCustomElem
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMMessage
import kotlinx.android.synthetic.main.mdr_im_vc_msg_like.view.*

class MsgLikeVC(parent: KodeinViewElement) :
    BaseViewController(parent, R.layout.mdr_im_vc_msg_like) {

    /**
     * 岛内viewModel
     */
    private val viewModel by lazy { DeviceUtils.getViewModel(activity, FloatIslandVM::class.java) }

    /**
     * 点赞消息监听
     */
    private val msgListener by lazy { LikeMessageListener(this) }

    override fun bindViews() {
        super.bindViews()
        // Stays hidden until a qualifying like arrives. The end listener below hides it again
        // after each playback.
        hide()
        rootView.asi_msg_like.setSvgaEndListener(SafeRunnable(this) {
            hide()
        })
        // The factory is installed only while the view has no children, so a repeated bindViews
        // leaves an existing setup in place.
        if (rootView.tv_like_hug.childCount == 0) {
            rootView.tv_like_hug.setFactory {
                AppCompatTextView(context).apply {
                    gravity = Gravity.CENTER
                    minHeight = dpToPxRounded(36)
                    setTextColor(Color.parseColor("#FFFFFF"))
                    setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11f)
                    setTypeface(null, Typeface.BOLD)
                    setShadowLayer(3f, 1f, 1f, Color.parseColor("#a836320c"))
                }
            }
        }
    }

    override fun bindListeners() {
        super.bindListeners()
        ChatConfigManager.instance.addListener(msgListener)
        // Messages from this stream go through the same listener, so both sources share its group
        // and payload filtering.
        DeviceUtils.bindData(this, viewModel.receivedMessage()) {
            msgListener.onNewMessage(it)
        }
    }

    override fun releaseListeners() {
        super.releaseListeners()
        ChatConfigManager.instance.removeListener(msgListener)
    }

    /**
     * 展示点赞SVGA
     */
    private fun showLikeMessage(body: LikeMsgBody) {
        // 接收人或发送人信息为自己的点赞触发SVGA
        if (V2TIMManager.getInstance().loginUser == body.toUserId ||
            V2TIMManager.getInstance().loginUser == body.fromUserId
        ) {
            show()
            // An animation already playing is not restarted, but the caption below is still
            // replaced for every new like.
            if (!rootView.asi_msg_like.isPlaying) {
                val anim = "ic_message_hug.svga"
                rootView.asi_msg_like.play(anim)
            }
            // If the user is both sender and receiver, this receiver branch wins.
            if (V2TIMManager.getInstance().loginUser == body.toUserId) {
                rootView.tv_like_hug.setText("${body.fromNickname ?: ""}\n温暖拥抱了你")
            } else {
                val toNickname =
                    if (body.toNickname.isNullOrEmpty() && body.toUserId == "eggAdmin") {
                        viewModel.eggInfo()?.name
                    } else {
                        body.toNickname
                    }
                rootView.tv_like_hug.setText("你温暖拥抱了\n${toNickname ?: ""}")
            }
        }
    }

    class LikeMessageListener(private val vc: MsgLikeVC) : ChatStateListener() {

        override fun onNewMessage(message: V2TIMMessage?): Boolean {
            val groupId = vc.viewModel.groupInfo()?.groupId
            // Rejects every message when no group id is known or when the message belongs to
            // another group. A null message also fails this comparison.
            if (groupId.isNullOrEmpty()
                || groupId != message?.groupID
            ) return false
            if (message != null && message.elemType == V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM) {
                val customMsg: V2TIMCustomElem? = message.customElem
                if (customMsg?.data != null) {
                    val customBean =
                        GsonHelper.fromJson(
                            customMsg.data?.decodeToString(),
                            IMMessageDataCustomBean::class.java
                        )
                    if (customBean?.xindaoCustom?.likeMsgBody != null) {
                        // A missing sender nickname is filled from the message's name card before
                        // display.
                        if (customBean.xindaoCustom?.likeMsgBody?.fromNickname.isNullOrEmpty()) {
                            customBean.xindaoCustom?.likeMsgBody?.fromNickname = message.nameCard
                        }
                        vc.showLikeMessage(customBean.xindaoCustom?.likeMsgBody!!)
                        // True means a like body was parsed and handed to showLikeMessage, even if
                        // nothing is shown because the user is neither sender nor receiver.
                        return true
                    }
                }
            }
            // Non-custom messages, empty payloads and payloads without a like body all end here.
            return false
        }
    }
}
