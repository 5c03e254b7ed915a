/*
 * Shows a dialog with a caller-given title and message and two buttons, whose layout is inflated
 * in onCreate. Either button first cancels the dialog and then runs its optional callback, left or
 * right.
 */
package com.quanetia.xindao.letter.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.quanetia.xindao.letter.R

/**
 * 书信弹窗
 */
class OnWayDialog constructor(
    context: Context,
    private val titleStr: String? = null,
    private val contentStr: String? = null,
    private val onClickLeft: (() -> Unit)? = null,
    private val onClickRight: (() -> Unit)? = null
) : Dialog(context, R.style.BaseMdrDialog) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        super.setContentView(R.layout.mdr_letter_dialog_on_way)

        // The left button is forced visible whatever the layout declares.
        findViewById<Button>(R.id.btn_left).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_title).text = titleStr
        findViewById<TextView>(R.id.tv_content).text = contentStr
        findViewById<Button>(R.id.btn_await).text = "确定"

        // The dialog is cancelled before the callback, so a callback that opens another dialog
        // does not stack on this one.
        findViewById<Button>(R.id.btn_left).setOnClickListener {
            cancel()
            onClickLeft?.invoke()
        }
        findViewById<Button>(R.id.btn_await).setOnClickListener {
            cancel()
            onClickRight?.invoke()
        }
    }
}
