/*
 * Shows an editor protocol dialog that touching outside cannot close; its single button records a
 * flag, runs the caller's callback, then closes the dialog.
 */
package com.quanetia.xindao.feature.base.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.widget.Button
import com.quanetia.storage.putUserLogged
import com.quanetia.ui.setLifecycleClickListener
import com.quanetia.xindao.general.R

/**
 * 编辑器协议弹窗，确认后记录已进入过话题编辑器
 */
class ActionDialog2(context: Context, private val onConfirm: () -> Unit) : Dialog(context, R.style.BaseMdrDialog) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setCanceledOnTouchOutside(false)
        setContentView(R.layout.dialog_editor_protocal)

        val btnGo = findViewById<Button>(R.id.btn_go)

        btnGo.setLifecycleClickListener {
            // The flag is written before onConfirm, so code in the callback already sees it set.
            putUserLogged("editor_has_enter_topic_editor", true)
            onConfirm()
            dismiss()
        }
    }
}
