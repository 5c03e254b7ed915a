package com.quanetia.xindao.im.chat.dialog.comfirm

import android.content.Context

/**
 * @Description 公开身份
 */
class PublicIdentityDialog(
    context: Context,
    onClickRight: (() -> Unit)? = null
) : ConfirmDialog(
    context,
    title = "公开身份",
    content = "要使用你的心岛身份参加浮岛吗？",
    leftTxt = "取消",
    rightTxt = "公开",
    onClickRight = onClickRight
)
