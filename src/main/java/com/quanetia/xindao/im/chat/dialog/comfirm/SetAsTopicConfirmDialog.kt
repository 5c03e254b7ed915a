/*
 * Preconfigures ConfirmDialog with a fixed prompt and button labels, passing both optional click
 * callbacks through unchanged.
 */
package com.quanetia.xindao.im.chat.dialog.comfirm

import android.content.Context

class SetAsTopicConfirmDialog(context: Context, onClickLeft: (() -> Unit)? = null, onClickRight: (() -> Unit)? = null) : ConfirmDialog(context, content = "要把这个内容作为讨论主题吗？", leftTxt = "点错了", rightTxt = "设为主题", onClickLeft = onClickLeft, onClickRight = onClickRight)
