package com.quanetia.xindao.base.dialog

import android.app.AlertDialog
import android.content.Context
import androidx.annotation.StringRes

/** Asks the user to confirm: the title, the message, and onConfirm on the positive button. */
class ConfirmDialog(
    context: Context,
    @StringRes title: Int,
    @StringRes content: Int,
    onConfirm: () -> Unit
) : AlertDialog(context) {
    init {
        setTitle(title)
        setMessage(context.getString(content))
        setButton(BUTTON_POSITIVE, context.getString(android.R.string.ok)) { _, _ -> onConfirm() }
        setButton(BUTTON_NEGATIVE, context.getString(android.R.string.cancel)) { d, _ -> d.dismiss() }
    }
}
