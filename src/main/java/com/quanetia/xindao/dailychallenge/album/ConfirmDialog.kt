/*
 * Shows a two-button dialog with the given title and content, where confirm runs the optional
 * callback and then closes, and cancel only closes.
 */
package com.quanetia.xindao.dailychallenge.album

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import com.quanetia.xindao.dailychallenge.R
import kotlinx.android.synthetic.main.mdr_dailychallenge_dialog_album_patch.*

class ConfirmDialog(context: Context,
                    private val title: String,
                    private val content: CharSequence,
                    private val onConfirm: (() -> Unit)? = null) :
    Dialog(context, R.style.BaseMdrDialog) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This must come before the view lookups below, which resolve against this layout.
        super.setContentView(R.layout.mdr_dailychallenge_dialog_album_patch)
        btn_cancel.setOnClickListener { dismiss() }
        btn_confirm.setOnClickListener {
            // The callback runs before dismiss, and with no callback confirm acts like cancel.
            onConfirm?.invoke()
            dismiss()
        }
        tv_title.text = title
        tv_content.text = content
    }
}
