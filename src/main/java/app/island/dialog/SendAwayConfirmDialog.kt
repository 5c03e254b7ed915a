package app.island.dialog

import android.content.Context

import com.quanetia.xindao.feature.base.dialog.ConfirmDialog2

/**
 * The dialog can be dismissed like any dialog, as nothing sets it otherwise.
 */
class SendAwayConfirmDialog(context: Context, onConfirm: () -> Unit) : ConfirmDialog2(
    context,
    "确认要送它远行吗？",
    "居民离岛后不会再返回",
    "点错了",
    "送它远行",
    onClickRight = onConfirm,
)
