package com.quanetia.xindao.editor.dialog

import android.content.Context
import com.quanetia.xindao.feature.base.dialog.BaseDialog

/**
 * 关闭编辑页确认：确认后执行 [close]
 */
class CloseDialog(context: Context, edited: Boolean, close: () -> Unit) : BaseDialog(
    context,
    title = if (edited) "要放弃这次编辑吗" else "要离开写心情吗",
    leftText = "再想想",
    rightText = "离开",
    onClickRight = close
)
