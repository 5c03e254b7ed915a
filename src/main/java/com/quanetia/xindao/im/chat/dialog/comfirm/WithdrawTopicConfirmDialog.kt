package com.quanetia.xindao.im.chat.dialog.comfirm

import android.content.Context

/**
 * Only the prompt and button labels are fixed here; both click callbacks are optional and passed
 * straight through to ConfirmDialog.
 */
class WithdrawTopicConfirmDialog(context: Context, onClickLeft: (() -> Unit)? = null, onClickRight: (() -> Unit)? = null) : ConfirmDialog(context, tips = "要撤下这个讨论主题吗？", textLeft = "点错了", textRight = "撤下", onClickLeft = onClickLeft, onClickRight = onClickRight)
