package app.island.dialog

import android.content.Context

import com.quanetia.xindao.feature.base.dialog.ConfirmDialog

/**
 * No cancelable argument, so ConfirmDialog's default decides whether this can be dismissed.
 */
class SendAwayConfirmDialog(context: Context, onConfirm: () -> Unit) : ConfirmDialog(
    context,
    "确认要送它远行吗？",
    "居民离岛后不会再返回",
    "点错了",
    "送它远行",
    clickConfirm = onConfirm,
)
