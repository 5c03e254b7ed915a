/*
 * Shows a two-button confirmation dialog with an optional title and message; the caller supplies
 * the texts, click callbacks and two style switches. onCreate inflates the layout, binds texts and
 * handlers, and hides the title or content when it is missing. It then paints the buttons: one
 * gets the filled style and the other the outlined style, and the outlined one is tinted red when
 * delStyle is set.
 */
package com.quanetia.xindao.feature.base.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.widget.TextView
import com.quanetia.cookielib.makeGone
import com.quanetia.widgets.text.ThinBoldTextView
import com.quanetia.xindao.general.R

/**
 * 新（delete）确认、删除按钮视觉样式对齐后的提示弹窗
 */
open class ConfirmDialog2(
    context: Context,
    private val titleStr: String? = null,
    private val contentStr: String? = null,
    private val leftTextStr: String? = null,
    private val rightTextStr: String? = null,
    // 按钮位置反转
    private val btnReverse: Boolean = false,
    // 删除按钮样式
    private val delStyle: Boolean = false,
    private val onClickLeft: (() -> Unit)? = null,
    private val onClickRight: (() -> Unit)? = null
    ) : Dialog(context, R.style.BaseMdrDialog) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.dialog_confirm_new)

        findViewById<TextView>(R.id.btn_left).apply {
            text = leftTextStr
            // The left button cancels, so any cancel listener fires, and only then runs
            // onClickLeft; with a null callback it just closes. The right button dismisses without
            // cancelling.
            setOnClickListener {
                cancel()
                onClickLeft?.invoke()
            }
        }

        findViewById<TextView>(R.id.btn_right).apply {
            text = rightTextStr
            setOnClickListener {
                dismiss()
                onClickRight?.invoke()
            }
        }

        // Only null hides a view; an empty string still leaves it visible.
        if (titleStr != null) {
            findViewById<ThinBoldTextView>(R.id.tv_title).text = titleStr
        } else {
            findViewById<ThinBoldTextView>(R.id.tv_title).makeGone()
        }

        if (contentStr != null) {
            findViewById<TextView>(R.id.tv_content).text = contentStr
        } else {
            findViewById<TextView>(R.id.tv_content).makeGone()
        }

        // 按钮样式
        if (btnReverse) {
            // When btnReverse is false, left is filled and right is outlined; true swaps them. For
            // example, ActionDialog passes false and false, so its right confirm button is
            // outlined.
            findViewById<TextView>(R.id.btn_right).setBackgroundResource(R.drawable.base_bg_positive_deep)
            findViewById<TextView>(R.id.btn_right).setTextColor(Color.parseColor("#FFFFFF"))
            // delStyle only changes whichever button is outlined; the filled button looks the same
            // either way.
            findViewById<TextView>(R.id.btn_left).setBackgroundResource(
                if (delStyle) R.drawable.selector_btn_cancel_red else R.drawable.base_shape_btn_stroke_positive_deep
            )
            findViewById<TextView>(R.id.btn_left).setTextColor(
                if (delStyle) Color.parseColor("#E96F61") else Color.parseColor("#328AFF")
            )
        } else {
            findViewById<TextView>(R.id.btn_right).setBackgroundResource(
                if (delStyle) R.drawable.selector_btn_cancel_red else R.drawable.base_shape_btn_stroke_positive_deep
            )
            findViewById<TextView>(R.id.btn_right).setTextColor(
                if (delStyle) Color.parseColor("#E96F61") else Color.parseColor("#328AFF")
            )
            findViewById<TextView>(R.id.btn_left).setBackgroundResource(R.drawable.base_bg_positive_deep)
            findViewById<TextView>(R.id.btn_left).setTextColor(Color.parseColor("#FFFFFF"))
        }
    }
}
