package com.quanetia.xindao.im.dialog

import android.content.Context
import com.quanetia.xindao.im.chat.dialog.comfirm.ConfirmDialog

/** Tells the member the name card they carry in the island (and that they manage it, for an admin). */
class NameCardDialog(context: Context, nameCard: String, isAdmin: Boolean) : ConfirmDialog(
    context,
    title = if (isAdmin) "你是本浮岛的管理员" else "你在本浮岛的身份",
    content = nameCard,
    leftTxt = null,
    rightTxt = "知道了"
)
