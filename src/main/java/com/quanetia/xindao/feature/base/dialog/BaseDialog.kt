package com.quanetia.xindao.feature.base.dialog

import android.content.Context

/**
 * The app's prompt dialog: optional title and content, a left and a right button.
 */
open class BaseDialog(
    context: Context,
    title: String? = null,
    content: String? = null,
    leftText: String? = null,
    rightText: String? = null,
    onClickLeft: (() -> Unit)? = null,
    onClickRight: (() -> Unit)? = null
) : ConfirmDialog2(context, title, content, leftText, rightText, onClickLeft = onClickLeft, onClickRight = onClickRight)
