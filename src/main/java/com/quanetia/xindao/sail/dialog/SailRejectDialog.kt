/*
 * Confirmation dialog telling the user their sail invitation was refused, with fixed text. A
 * nested ARouter provider builds it from a Bundle of routing arguments.
 */
package com.quanetia.xindao.sail.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import com.alibaba.android.arouter.facade.annotation.Route
import com.quanetia.xindao.feature.base.dialog.ConfirmDialog
import com.quanetia.xindao.route.router.base.DialogProvider

class SailRejectDialog(
    context: Context,
    halfImg: String,
    nickname: String,
    onClickLeft: (() -> Unit)? = null
) : ConfirmDialog(
    context = context,
    halfImg = halfImg,
    nickname = nickname,
    contentStr = "很遗憾，Ta拒绝了你的远航邀请",
    rightTextStr = "好吧",
    onClickLeft = onClickLeft
) {

    @Route(path = "/sail/sail_rejected")
    class Provider : DialogProvider() {

        /**
         * The dialog built here gets no onClickLeft callback, so its left action only does what
         * ConfirmDialog does by default.
         */
        override fun createDialog(parent: Context, args: Bundle): Dialog {
            // The avatar comes from "extras_arg" and the nickname from "extras_data". A missing
            // key becomes an empty string, so the dialog is still built.
            val avatar = args.getString("extras_arg") ?: ""
            val nickName = args.getString("extras_data") ?: ""
            return SailRejectDialog(parent, avatar, nickName)
        }
    }
}
