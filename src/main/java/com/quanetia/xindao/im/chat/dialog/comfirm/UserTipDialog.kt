package com.quanetia.xindao.im.chat.dialog.comfirm

import android.content.Context

/** A notice to the user from the island's host: the island's name and what happened. */
class UserTipDialog(
    context: Context,
    upperImg: String?,
    name: String?,
    desc: String?,
    btnText: String = "好的"
) : ConfirmDialog(context, title = name, content = desc, leftTxt = null, rightTxt = btnText)
