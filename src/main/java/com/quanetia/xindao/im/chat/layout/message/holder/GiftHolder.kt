/*
 * Shows a gift row made of an icon and a tip text that ends in a colored label, and mirrors the
 * two views according to which side sent the message. bindMessage sends clicks on the content
 * frame to onItemClickListener. updateAlignment rewires the constraints and fills the icon and
 * text from a GiftGivenBody extra. buildTipsText decides whether the label starts on a new line.
 */
package com.quanetia.xindao.im.chat.layout.message.holder

import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.message.MessageInfo
import com.quanetia.util.dipToPx
import com.quanetia.xindao.entity.chat.GiftGivenBody
import com.quanetia.xindao.entity.chat.receiveText
import com.quanetia.xindao.im.R
import com.quanetia.xindao.im.chat.base.ChatManager
import com.quanetia.xindao.im.utils.giftDrawableForType

class GiftHolder(
    itemView: View,
    manager: ChatManager?
) : RecyclableHolder(itemView, manager) {

    private var ivIcon: ImageView? = rootView.findViewById(R.id.iv_gift_icon)

    private var tvTips: TextView? = rootView.findViewById(R.id.msg_content)

    override fun findViews() {
        ivIcon = rootView.findViewById(R.id.iv_gift_icon)
        tvTips = rootView.findViewById(R.id.msg_content)
    }

    override fun bindMessage(msg: MessageInfo?, position: Int) {
        super.bindMessage(msg, position)

        // Resource id 0 removes the frame's background, and the !! throws if msgContentFrame is
        // null.
        msgContentFrame!!.setBackgroundResource(0)
        // The lambda captures position and msg from this bind, so a click reports the values of
        // the most recent bind.
        msgContentFrame?.setOnClickListener { view ->
            onItemClickListener?.onItemClick(msgContentFrame, position, msg)
        }
    }

    override fun updateAlignment(msg: MessageInfo?, position: Int) {
        val isSelfMsg = msg?.isSelf == true
        // Each constraint is set in both branches, so a recycled row drops the anchors from its
        // previous side. Own messages place the text at the parent start with the icon after it at
        // the parent end, and other messages place the icon at the parent start with the text
        // after it.
        ivIcon?.let { image ->
            (image.layoutParams as ConstraintLayout.LayoutParams).apply {
                endToEnd = if (isSelfMsg) ConstraintLayout.LayoutParams.PARENT_ID else ConstraintLayout.LayoutParams.UNSET
                startToStart = if (isSelfMsg) ConstraintLayout.LayoutParams.UNSET else ConstraintLayout.LayoutParams.PARENT_ID
                startToEnd = if (isSelfMsg) (tvTips?.id ?: ConstraintLayout.LayoutParams.UNSET) else ConstraintLayout.LayoutParams.UNSET
                endToStart = if (isSelfMsg) ConstraintLayout.LayoutParams.UNSET else (tvTips?.id ?: ConstraintLayout.LayoutParams.UNSET)
            }.also {
                image.layoutParams = it
            }
        }

        tvTips?.let { txt ->
            (txt.layoutParams as ConstraintLayout.LayoutParams).apply {
                endToEnd = if (isSelfMsg) ConstraintLayout.LayoutParams.UNSET else ConstraintLayout.LayoutParams.PARENT_ID
                startToStart = if (isSelfMsg) ConstraintLayout.LayoutParams.PARENT_ID else ConstraintLayout.LayoutParams.UNSET
                startToEnd = if (isSelfMsg) ConstraintLayout.LayoutParams.UNSET else (ivIcon?.id ?: ConstraintLayout.LayoutParams.UNSET)
                endToStart = if (isSelfMsg) (ivIcon?.id ?: ConstraintLayout.LayoutParams.UNSET) else ConstraintLayout.LayoutParams.UNSET
            }.also {
                txt.layoutParams = it
            }
        }
        (msg?.extra as? GiftGivenBody)?.let { gift ->
            ivIcon?.setImageResource(gift.giftDrawableForType())
            tvTips?.text = buildTipsText(gift.receiveText())
        }
    }

    private fun buildTipsText(text: String): CharSequence {
        val sb = SpannableStringBuilder(text)
        val len0 = tvTips?.paint?.measureText(text) ?: 0f
        // When the text measures 180 px and 240 dp is 720 px, the label goes on a new line, and a
        // null tvTips measures 0 and also gets a new line.
        if (len0 < dipToPx(240f)) {
            sb.append("\n")
        } else {
            sb.append(" ")
        }
        val len = sb.length
        sb.append("点击查看")
        // The span starts after the separator, so only the appended label is colored.
        sb.setSpan(ForegroundColorSpan(Color.parseColor("#fffce93e")), len, sb.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return sb
    }

    override fun getLayoutId(): Int = R.layout.mdr_im_message_adapter_gift
}
