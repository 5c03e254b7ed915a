/*
 * Shows a ConfirmDialog with the given half image and nickname, a fixed message and one button
 * label, and forwards the optional left-click callback.
 */
package com.quanetia.xindao.sail.dialog

import android.content.Context
import com.quanetia.xindao.feature.base.dialog.ConfirmDialog

class VoyageEndDialog(
    context: Context,
    halfImg: String, nickname: String,
    onClickLeft: (() -> Unit)? = null
) :
    ConfirmDialog(
        context,
        halfImg,
        nickname,
        "Ta结束了和你的远航，下船归家",
        "知道了",
        onClickLeft = onClickLeft
    )
