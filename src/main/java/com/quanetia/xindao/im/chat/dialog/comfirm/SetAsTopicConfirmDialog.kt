package com.quanetia.xindao.im.chat.dialog.comfirm

import android.content.Context

/**
 * Same layout as the withdraw prompt; only the prompt and the right-hand label differ.
 */
class SetAsTopicConfirmDialog(context: Context, onClickLeft: (() -> Unit)? = null, onClickRight: (() -> Unit)? = null) : ConfirmDialog(context, tips = "要把这个内容作为讨论主题吗？", textLeft = "点错了", textRight = "设为主题", onClickLeft = onClickLeft, onClickRight = onClickRight)
