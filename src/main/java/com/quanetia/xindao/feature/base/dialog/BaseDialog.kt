package com.quanetia.xindao.feature.base.dialog

import android.content.Context
import android.os.Bundle
import android.widget.TextView
import com.quanetia.cookielib.makeGone
import com.quanetia.xindao.general.R

/**
 * The app's prompt dialog: optional title and content, a left and a right button.
 * Callers name the same parts in several ways (msg/message/contentStr for the content,
 * cancelText/leftStr for the left button, okText/rightStr for the right one, okAction/onConfirm
 * for its action ...): each name feeds the one part.
 * Both buttons always close the dialog (autoDismiss, cancelImmediately).
 */
open class BaseDialog(
    context: Context,
    title: String? = null,
    content: String? = null,
    leftText: String? = null,
    rightText: String? = null,
    onClickLeft: (() -> Unit)? = null,
    onClickRight: (() -> Unit)? = null,
    msg: String? = null,
    message: CharSequence? = null,
    contentStr: String? = null,
    cancelText: String? = null,
    leftStr: String? = null,
    cancelStr: String? = null,
    cancelBtnText: String? = null,
    okText: String? = null,
    rightStr: String? = null,
    rightBtnTxt: String? = null,
    confirmBtnText: String? = null,
    cancelAction: (() -> Unit)? = null,
    cancelBlock: (() -> Unit)? = null,
    okAction: (() -> Unit)? = null,
    rightBlock: (() -> Unit)? = null,
    rightAction: (() -> Unit)? = null,
    onConfirm: (() -> Unit)? = null,
    onRight: (() -> Unit)? = null,
    onSubmit: (() -> Unit)? = null,
    oKlBlock: (() -> Unit)? = null,
    cancelable: Boolean? = null,
    isCancelable: Boolean? = null,
    touchCancel: Boolean? = null,
    isCloseCancel: Boolean? = null,
    /** Only the right button. */
    isHideCancel: Boolean = false,
    singleBtn: Boolean = false,
    showCancel: Boolean = true,
    closeBtnVisibility: Boolean = true,
    autoDismiss: Boolean = true,
    cancelImmediately: Boolean = true,
    /** An icon to the right button's right. */
    showDrawable: Boolean = false,
    private val drawableRight: Int = 0,
) : ConfirmDialog2(
    context, title, content ?: msg ?: message?.toString() ?: contentStr,
    leftText ?: cancelText ?: leftStr ?: cancelStr ?: cancelBtnText,
    rightText ?: okText ?: rightStr ?: rightBtnTxt ?: confirmBtnText,
    onClickLeft = onClickLeft ?: cancelAction ?: cancelBlock,
    onClickRight = onClickRight ?: okAction ?: rightBlock ?: rightAction ?: onConfirm ?: onRight ?: onSubmit ?: oKlBlock
) {

    private val leftShown = !isHideCancel && !singleBtn && showCancel && closeBtnVisibility
    private val iconShown = showDrawable && drawableRight != 0

    init {
        (cancelable ?: isCancelable ?: touchCancel ?: isCloseCancel)?.let {
            setCancelable(it)
            setCanceledOnTouchOutside(it)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (!leftShown) findViewById<TextView>(R.id.btn_left).makeGone()
        if (iconShown) {
            findViewById<TextView>(R.id.btn_right).setCompoundDrawablesWithIntrinsicBounds(0, 0, drawableRight, 0)
        }
    }
}
