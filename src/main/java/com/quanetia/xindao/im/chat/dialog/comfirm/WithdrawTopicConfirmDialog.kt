/*
 * Preconfigures ConfirmDialog with a fixed withdraw prompt and labels, passing both optional click
 * callbacks through unchanged.
 */
package com.quanetia.xindao.im.chat.dialog.comfirm

import android.content.Context

class WithdrawTopicConfirmDialog(context: Context, onClickLeft: (() -> Unit)? = null, onClickRight: (() -> Unit)? = null) : ConfirmDialog(context, content = "要撤下这个讨论主题吗？", leftTxt = "点错了", rightTxt = "撤下", onClickLeft = onClickLeft, onClickRight = onClickRight)
