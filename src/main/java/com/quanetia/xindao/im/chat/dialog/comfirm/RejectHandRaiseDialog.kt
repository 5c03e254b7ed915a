package com.quanetia.xindao.im.chat.dialog.comfirm

import android.content.Context

/**
 * @Description 拒绝举手
 */
class RejectHandRaiseDialog(
    context: Context,
    onClickLeft: (() -> Unit)? = null,
    onClickRight: (() -> Unit)? = null
) : ConfirmDialog(
    context,
    content = "要拒绝这个举手申请吗？",
    leftTxt = "取消",
    rightTxt = "拒绝",
    onClickLeft = onClickLeft,
    onClickRight = onClickRight
)
