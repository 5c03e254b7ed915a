/*
 * Builds a confirm dialog whose constructor options decide, in onCreate, which views show and what
 * text and callbacks they get. Cancel rules are applied in init, before any view exists; the
 * layout is set and filled only when the dialog is first created, so every option is read once.
 */
package com.quanetia.xindao.feature.base.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import com.quanetia.cookielib.makeGone
import com.quanetia.cookielib.makeVisible
import com.quanetia.xindao.general.R

/**
 * A prompt with an optional avatar ([loadAvatar] fills it) and title, a text ([tips] or
 * [content]), a cancel and a confirm button. Either button closes the dialog first.
 */
class CommonDialog(
    context: Context,
    private val onCancel: (() -> Unit)? = null,
    private val onConfirm: (() -> Unit)? = null,
    private val showTitle: Boolean = false,
    private val loadAvatar: ((ImageView) -> Unit)? = null,
    private val title: String? = null,
    private val tips: String? = null,
    private val content: String? = null,
    private val cancelText: String = "取消",
    private val confirmText: String? = null,
    private val textConfirm: String? = null,
    private val showAvatar: Boolean = false,
    cancelable: Boolean = true,
    canceledOnTouchOutside: Boolean = cancelable,
    private val hideCancel: Boolean = false,
) : Dialog(context, R.style.BaseMdrDialog) {

    /**
     * canceledOnTouchOutside defaults to cancelable, so passing only cancelable = false also stops
     * outside taps from closing it.
     */
    init {
        setCancelable(cancelable)
        setCanceledOnTouchOutside(canceledOnTouchOutside)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.feature_base_dialog_common)
        // The avatar is made visible, and loadAvatar called, only when showAvatar is true;
        // otherwise the view keeps the layout's visibility.
        findViewById<ImageView>(R.id.iv_common_avatar).let {
            if (showAvatar) {
                it.makeVisible()
                loadAvatar?.invoke(it)
            }
        }
        findViewById<TextView>(R.id.tv_common_title).let {
            if (showTitle) {
                it.makeVisible()
                it.text = title
            }
        }
        // tips wins over content; when both are null the text view shows empty text.
        findViewById<TextView>(R.id.tv_common_content).text = tips ?: content
        findViewById<TextView>(R.id.btn_common_cancel).apply {
            text = cancelText
            if (hideCancel) makeGone()
            setOnClickListener {
                // dismiss runs before the callback, so the callback runs with the dialog already
                // closing.
                dismiss()
                onCancel?.invoke()
            }
        }
        findViewById<TextView>(R.id.btn_common_confirm).apply {
            // confirmText wins, then textConfirm, then the fixed default.
            text = confirmText ?: textConfirm ?: "确定"
            setOnClickListener {
                dismiss()
                onConfirm?.invoke()
            }
        }
    }
}
