/*
 * Builds a training confirmation on ConfirmDialog2, passing button labels by name and running
 * onConfirm for the right button.
 */
package app.island.dialog

import android.content.Context

import com.quanetia.xindao.feature.base.dialog.ConfirmDialog2

class TrainConfirmDialog(context: Context, onConfirm: () -> Unit) : ConfirmDialog2(
    context,
    "确认要消耗10点精力去锻炼吗？",
    onClickRight = onConfirm,
    leftTextStr = "再看看",
    rightTextStr = "去锻炼",
)
