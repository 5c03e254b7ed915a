/*
 * Confirmation dialog for ending a sail. The left button only closes it, and the right button
 * closes it and then runs the optional callback.
 */
package com.quanetia.xindao.sail.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.quanetia.xindao.sail.R

class EndSailDialog(
    context: Context,
    private val onClickRight: (() -> Unit)? = null
) : Dialog(context, R.style.BaseMdrDialog) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.mdr_sail_dialog_end_sail)
        findViewById<Button>(R.id.btn_left).setOnClickListener { onLeftClick(it) }
        // The right control is found as a TextView, so the layout may use a plain text view for
        // it.
        findViewById<TextView>(R.id.btn_right).setOnClickListener { onRightClick(it) }
    }

    private fun onLeftClick(view: View) {
        cancel()
    }

    private fun onRightClick(view: View) {
        // The dialog is cancelled before the callback runs, so any cancel listener fires before
        // onClickRight.
        cancel()
        onClickRight?.invoke()
    }
}
