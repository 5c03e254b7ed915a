/*
 * Confirm dialog with a fixed two-line notice whose time range is coloured, and a single right
 * button.
 */
package com.quanetia.xindao.im.dialog

import android.content.Context
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import com.quanetia.xindao.im.chat.dialog.comfirm.ConfirmDialog

class IslandNoticeDialog(context: Context) : ConfirmDialog(
    context, content = islandNotice(), rightTxt = "好的"
)

private fun islandNotice(): SpannableString {
    val content = "每天 20:00-23:00 共鸣海中将出现浮岛\n登岛可以匿名倾诉烦恼哦"
    val span = SpannableString(content)
    /**
     * The span runs from 3 to 14, end exclusive, covering the 11 characters of 20:00-23:00 after
     * the 3-character prefix, so any edit to the text must move these indices.
     */
    span.setSpan(
        ForegroundColorSpan(0xFF7EACFF.toInt()),
        3, 14, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE
    )
    return span
}
