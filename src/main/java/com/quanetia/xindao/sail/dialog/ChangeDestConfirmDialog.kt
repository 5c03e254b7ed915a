package com.quanetia.xindao.sail.dialog

import android.content.Context
import com.quanetia.xindao.feature.base.dialog.ConfirmDialog

/** Asks before the voyage's destination is switched to a scene for its price in shells. */
class ChangeDestConfirmDialog(
    context: Context,
    img: String?,
    name: String?,
    coin: Int?,
    onConfirm: () -> Unit
) : ConfirmDialog(
    context = context,
    halfImg = img.orEmpty(),
    nickname = name.orEmpty(),
    contentStr = "花费${coin ?: 0}贝壳，把目的地切换为${name.orEmpty()}？",
    leftTextStr = "再想想",
    rightTextStr = "切换",
    onClickRight = onConfirm
)
