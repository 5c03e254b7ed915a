package com.quanetia.xindao.im.chat.dialog.comfirm

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.widget.Button
import android.widget.TextView
import com.quanetia.cookielib.makeGone
import com.quanetia.xindao.im.R

/**
 * The island chat's confirm dialog: a title, a text and up to two buttons ("取消" and "确定" unless
 * named). A null title or text hides its line, a null button text hides the button; a click
 * closes the dialog, then runs its callback.
 */
open class ConfirmDialog(
    context: Context,
    private val title: CharSequence? = null,
    private val content: CharSequence? = null,
    private val leftTxt: CharSequence? = "取消",
    private val rightTxt: CharSequence? = "确定",
    private val onClickLeft: (() -> Unit)? = null,
    private val onClickRight: (() -> Unit)? = null,
    private val cancelable: Boolean = false
) : Dialog(context, R.style.BaseMdrDialog) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.mdr_im_dialog_confirm)
        setCancelable(cancelable)
        findViewById<TextView>(R.id.tv_title).apply { if (title == null) makeGone() else text = title }
        findViewById<TextView>(R.id.tv_content).apply { if (content == null) makeGone() else text = content }
        findViewById<Button>(R.id.btn_left).apply {
            if (leftTxt == null) makeGone() else text = leftTxt
            setOnClickListener {
                dismiss()
                onClickLeft?.invoke()
            }
        }
        findViewById<Button>(R.id.btn_right).apply {
            if (rightTxt == null) makeGone() else text = rightTxt
            setOnClickListener {
                dismiss()
                onClickRight?.invoke()
            }
        }
    }
}
