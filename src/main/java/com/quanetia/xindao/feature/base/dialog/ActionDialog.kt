package com.quanetia.xindao.feature.base.dialog

import android.content.Context

/**
 * 拉黑确认
 */

class ActionDialog(
    context: Context,
    onConfirm: () -> Unit
) : ConfirmDialog2(
    context,
    "确认将Ta加入黑名单吗？",
    "拉黑后将不会看到Ta发布的内容\n并禁止对方关注和骚扰你",
    "再想想",
    "拉黑",
    false,
    false,
    onClickRight = onConfirm
)
