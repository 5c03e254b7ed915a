/*
 * Builds a BaseDialog asking to add heat to desc, with onConfirm as the right-button handler.
 */
package com.quanetia.xindao.feature.base.dialog

import android.content.Context

class AddHeatConfirmDialog(
    context: Context,
    desc: String,
    onConfirm: () -> Unit
) : BaseDialog(context,
    content = "为这个${desc}添加热度50吗？",
    leftText = "点错了",
    rightText = "确认添加",
    onClickRight = onConfirm){}
