package app.island.dialog

import android.content.Context

import com.quanetia.xindao.feature.base.dialog.ConfirmDialog2

/**
 * Named arguments keep the labels correct even if ConfirmDialog2's parameter order changes.
 */
class InviteResidentDialog(context: Context, onConfirm: () -> Unit) : ConfirmDialog2(
    context,
    "确认要邀请它居住在岛上吗？",
    onClickRight = onConfirm,
    leftTextStr = "再看看",
    rightTextStr = "邀请居住",
)
