/*
 * Shows a confirm dialog with an image, a nickname and a message, plus up to two buttons. Each
 * button appears only when its label is non-null; otherwise its whole container is hidden.
 * Clicking either button first cancels the dialog and then runs the matching callback, if one was
 * given. The class is open, so subclasses can build on the same layout and flow.
 */
package com.quanetia.xindao.feature.base.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.quanetia.cookielib.makeGone
import com.quanetia.xindao.feature.image.loadImage
import com.quanetia.xindao.general.R
import com.ruffian.library.widget.RFrameLayout
import com.ruffian.library.widget.RTextView

/**
 *    @desc   :带形象和昵称的确认 dialog
 */
open class ConfirmDialog(
    context: Context,
    private val halfImg: String,
    private val nickname: String,
    private val contentStr: String,
    private val leftTextStr: String? = null,
    private val rightTextStr: String? = null,
    private val onClickLeft: (() -> Unit)? = null,
    private val onClickRight: (() -> Unit)? = null
) : Dialog(context, R.style.BaseMdrDialog) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.mdr_sail_dialog_confirm)
        (findViewById<View>(R.id.tv_nickname) as RTextView).text = nickname
        (findViewById<View>(R.id.tv_content) as TextView).text = contentStr
        val imageView = findViewById<View>(R.id.iv_self_imagery) as ImageView
        // The placeholder is a transparent color, so the image area stays blank until the picture
        // loads.
        imageView.loadImage(halfImg, placeholder = android.R.color.transparent)
        // A null label hides the entire left button frame rather than showing it with no text. For
        // example, passing only rightTextStr gives a single-button dialog.
        if (leftTextStr != null) {
            (findViewById<View>(R.id.tv_left) as RTextView).text = leftTextStr
        } else {
            (findViewById<View>(R.id.btn_left) as RFrameLayout).makeGone()
        }
        if (rightTextStr != null) {
            (findViewById<View>(R.id.tv_right) as RTextView).text = rightTextStr
        } else {
            (findViewById<View>(R.id.btn_right) as RFrameLayout).makeGone()
        }
        findViewById<RFrameLayout>(R.id.btn_left).setOnClickListener {
            // Cancel runs before the callback, so any cancel listener set on this dialog fires
            // before onClickLeft.
            cancel()
            onClickLeft?.invoke()
        }
        findViewById<RFrameLayout>(R.id.btn_right).setOnClickListener {
            cancel()
            onClickRight?.invoke()
        }
    }
}
