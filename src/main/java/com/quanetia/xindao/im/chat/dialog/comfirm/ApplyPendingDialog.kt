package com.quanetia.xindao.im.chat.dialog.comfirm

import android.content.Context

/**
 * @Description 等待审核中
 */
class ApplyPendingDialog(
    context: Context,
    onClickLeft: (() -> Unit)? = null,
    onClickRight: (() -> Unit)? = null
) : ConfirmDialog(
    context,
    content = "你已申请加入倾诉，请稍等唤鲸者处理",
    leftTxt = "取消申请",
    rightTxt = "再等一会",
    onClickLeft = onClickLeft, onClickRight = onClickRight
)
