package com.quanetia.xindao.im.chat.dialog.comfirm

import android.content.Context

/**
 * @Description 选择身份（唤鲸者、普通登岛者）
 */
class ChooseIdentityDialog(
    context: Context,
    onClickLeft: (() -> Unit)? = null,
    onClickRight: (()-> Unit)? = null
) : ConfirmDialog(
    context,
    content = "请决定Ta在浮岛中的身份",
    leftTxt = "普通登岛者",
    rightTxt = "设为唤鲸者",
    onClickLeft = onClickLeft,
    onClickRight = onClickRight,
)
