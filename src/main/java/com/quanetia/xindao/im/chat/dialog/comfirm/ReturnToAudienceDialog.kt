package com.quanetia.xindao.im.chat.dialog.comfirm

import android.content.Context

/**
 * @Description 返回观众席
 */
class ReturnToAudienceDialog(
    context: Context,
    onClickLeft: (() -> Unit)? = null,
    onClickRight: (() -> Unit)? = null
) : ConfirmDialog(
    context,
    content = "要回到观众席吗？",
    leftTxt = "返回观众席",
    rightTxt = "取消",
    onClickLeft = onClickLeft,
    onClickRight = onClickRight
)
