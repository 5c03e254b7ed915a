/*
 * Shows a sign-up confirmation through ConfirmDialog with the event name, a highlighted start time
 * and a "好的" label. Every close also raises a success toast.
 */
package com.quanetia.xindao.im.order

import android.content.Context
import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import com.quanetia.util.ToastUtils
import com.quanetia.xindao.im.chat.dialog.comfirm.ConfirmDialog

/**
 * 报名成功
 */
class SignUpSuccessDialog(context: Context,name: String, timeStr: String, onClickRight: (() -> Unit)? = null) : ConfirmDialog(
        context,
        "你已报名参加$name",
        getTimeSpan(timeStr),
        null,
        "好的",
        null,
        onClickRight
) {

    /**
     * Any call to dismiss, from the button or elsewhere, shows the toast after the superclass
     * closes the dialog.
     */
    override fun dismiss() {
        super.dismiss()
        ToastUtils.showToast("报名成功")
    }

    companion object {
        private fun getTimeSpan(timeStr: String):SpannableString {
            return SpannableString("请 $timeStr 准时加入浮岛噢").also {
                // Offset 2 skips "请" and the space, so for "20:00" (length 5) bold and color cover
                // indices 2 to 6, which is exactly the time.
                it.setSpan(StyleSpan(Typeface.BOLD), 2, timeStr.length + 2,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                it.setSpan(
                        ForegroundColorSpan(0xFF7EACFF.toInt()), 2, timeStr.length + 2,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
        }
    }
}
