package com.quanetia.xindao.ui.home.view

import android.app.AlertDialog
import android.content.Context

/** The cat's or the calendar's words; with an action, its button runs it. */
class HomeTipsDialog(
    context: Context,
    content: String,
    doAction: (() -> Unit)? = null
) : AlertDialog(context) {
    init {
        setMessage(content)
        setButton(BUTTON_POSITIVE, context.getString(android.R.string.ok)) { _, _ -> doAction?.invoke() }
    }
}
