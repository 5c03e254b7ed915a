/*
 * Asks the user to confirm taking content down. Type 2 or 3 adds a mute to the message, and any
 * other type shows the plain takedown text.
 */
package com.quanetia.xindao.feature.base.dialog

import android.content.Context

/**
 * @Description:  下架弹窗
 */
class OfflineConfirmDialog(context: Context, type: Int, onConfirm: () -> Unit) :
    BaseDialog(
        context,
        onClickRight = onConfirm,
        content = when (type) {
            2 -> "确定要下架内容并禁言3小时吗？"
            3 -> "确定要下架内容并永久禁言吗？"
            else -> "确定要下架内容吗？"
        },
        leftText = "点错了",
        rightText = "确认处罚"
    )
