/*
 * A two-button dialog: cancel only dismisses it, while go passes the activity given at
 * construction to onConfirm and then dismisses.
 */
package com.quanetia.xindao.home.pray

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.view.View
import com.quanetia.ui.bind
import com.quanetia.xindao.home.R
import kotlinx.android.synthetic.main.mdr_home_dialog_need_publish.*

class NeedPublishDialog(private val act: Activity, private val onConfirm: (Activity) -> Unit) :
    Dialog(act, R.style.BaseMdrDialog) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.mdr_home_dialog_need_publish)
        btn_cancel.bind { dismiss() }
        btn_go.setOnClickListener { confirm(it) }
    }

    // Runs the callback before dismissing. The clicked view is ignored, and the stored activity is
    // passed instead.
    private fun confirm(view: View) {
        onConfirm(act)
        dismiss()
    }
}
