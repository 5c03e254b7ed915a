/*
 * Shows an exit confirmation on top of BaseDialog, forwarding the ok and cancel callbacks and
 * passing isPublish as showCancel. isPublish also picks the title text, and when true it relabels
 * the left and right buttons.
 */
package com.quanetia.xindao.editor.home

import android.content.Context
import android.os.Bundle
import android.widget.TextView
import com.quanetia.xindao.editor.R
import com.quanetia.xindao.feature.base.dialog.BaseDialog

class ExitConfirmDialog(
    context: Context,
    private val isPublish: Boolean = true,
    ok: () -> Unit,
    cancel: () -> Unit
) : BaseDialog(context, touchCancel = true, cancelBlock = cancel, oKlBlock = ok, showCancel = isPublish) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Views are looked up after super.onCreate, and each lookup uses ?. so a missing view is
        // skipped instead of throwing.
        findViewById<TextView>(R.id.tv_title)?.apply {
           when(isPublish){
               false -> {
                   setText(R.string.mdr_editor_continue_save_exit)
               }
               true -> {
                   setText(R.string.mdr_editor_exit)
                   // The this@ qualifier is needed because inside apply a bare findViewById would
                   // search only the title TextView's own children.
                   this@ExitConfirmDialog.findViewById<TextView>(R.id.btn_left)?.setText("放弃")
                   this@ExitConfirmDialog.findViewById<TextView>(R.id.btn_right)?.setText("保留")
               }
           }
        }
    }
}
