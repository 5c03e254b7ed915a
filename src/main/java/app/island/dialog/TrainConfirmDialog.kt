package app.island.dialog

import android.content.Context

import com.quanetia.xindao.feature.base.dialog.ConfirmDialog

/**
 * The energy cost of 10 exists only inside this prompt string.
 */
class TrainConfirmDialog(context: Context, onConfirm: () -> Unit) : ConfirmDialog(
    context,
    "确认要消耗10点精力去锻炼吗？",
    clickConfirm = onConfirm,
    artTop = "再看看",
    artBottom = "去锻炼",
    cancelable = true,
)
