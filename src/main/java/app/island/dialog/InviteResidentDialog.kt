package app.island.dialog

import android.content.Context

import com.quanetia.xindao.feature.base.dialog.ConfirmDialog

/**
 * Named arguments keep the labels correct even if ConfirmDialog's parameter order changes.
 */
class InviteResidentDialog(context: Context, onConfirm: () -> Unit) : ConfirmDialog(
    context,
    "确认要邀请它居住在岛上吗？",
    clickConfirm = onConfirm,
    artTop = "再看看",
    artBottom = "邀请居住",
    cancelable = true,
)
