package app.island.dialog

import android.content.Context

import com.quanetia.xindao.feature.base.dialog.ConfirmDialog

/**
 * These texts depend on ConfirmDialog's positional parameter order; cancelable keeps its default.
 */
class UnequipItemDialog(
    context: Context,
    onConfirm: () -> Unit,
) : ConfirmDialog(context, "确认要卸下这个珍视之物吗", "卸下后这个贵重物将丢失", "点错了", "卸下", clickConfirm = onConfirm)
