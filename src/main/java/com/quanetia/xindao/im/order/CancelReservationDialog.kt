/*
 * Sets up a cancel-reservation confirmation by passing ConfirmDialog a colored notice, three fixed
 * strings, a null, the optional onClickRight callback and true. Only onClickRight comes through
 * from the caller.
 */
package com.quanetia.xindao.im.order

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import com.quanetia.xindao.im.chat.dialog.comfirm.ConfirmDialog

/**
 * 取消预约
 */
class CancelReservationDialog(
    context: Context,
    onClickRight: (() -> Unit)? = null,
) : ConfirmDialog(
    context,
    getSpanText(),
    "是否要取消这个主题浮岛？",
    "手滑了",
    "取消预约",
    null,
    onClickRight,
    true
) {

    companion object {
        /**
         * This lives in the companion so it can run inside the superclass constructor call, before
         * any instance exists. One opaque color span covers the whole message, from 0 to its
         * length.
         */
        private fun getSpanText(): SpannableString {
            val messageFormat = "为了避免影响其他岛友，请慎重考虑！"
            return SpannableString(messageFormat).also {
                it.setSpan(
                    ForegroundColorSpan(0xFF7EACFF.toInt()), 0, it.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
        }
    }
}
