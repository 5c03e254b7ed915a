/*
 * Builds a ConfirmDialog that announces a countdown of min minutes. It has a bold title, partly
 * styled content, fixed labels and an optional right-button callback.
 */
package com.quanetia.xindao.im.chat.exit

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import com.quanetia.xindao.im.chat.dialog.comfirm.ConfirmDialog

class FloatCloseCountdownDialog(context: Context, min: Int, onClickRight: (() -> Unit)? = null): ConfirmDialog(context,
    title = SpannableString("浮岛关闭倒计时").apply { setSpan(StyleSpan(Typeface.BOLD), 0, this.length, SPAN_EXCLUSIVE_EXCLUSIVE) },
    content = "${min}分钟后，浮岛将自动关闭。".let {
        SpannableString("${min}分钟后，浮岛将自动关闭。\n倒计时期间，浮岛将不会进入新的岛友。").apply {
            setSpan(StyleSpan(Typeface.BOLD), 0, it.length, SPAN_EXCLUSIVE_EXCLUSIVE)
            setSpan(ForegroundColorSpan(Color.parseColor("#7EACFF")), 0, it.length, SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    },
    leftTxt = "取消", rightTxt = "启动倒计时",
    onClickRight = onClickRight)
