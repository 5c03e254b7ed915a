package app.island.dialog

import android.content.Context

import com.quanetia.xindao.feature.base.dialog.ConfirmDialog2

/**
 * These texts depend on ConfirmDialog2's positional parameter order.
 */
class UnequipItemDialog(
    context: Context,
    onConfirm: () -> Unit,
) : ConfirmDialog2(context, "确认要卸下这个珍视之物吗", "卸下后这个贵重物将丢失", "点错了", "卸下", onClickRight = onConfirm)
