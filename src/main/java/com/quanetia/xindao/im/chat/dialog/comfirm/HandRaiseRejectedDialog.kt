package com.quanetia.xindao.im.chat.dialog.comfirm

import android.content.Context

/**
 * @Description 举手被拒绝弹窗
 */
class HandRaiseRejectedDialog(
    context: Context,
    onClickRight: (() -> Unit)? = null
) : ConfirmDialog(
    context,
    title = "你的举手申请被唤鲸者拒绝了",
    content = "清晰描述想讨论的的事情吧",
    rightTxt = "好吧",
    onClickRight = onClickRight
)
