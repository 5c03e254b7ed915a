/*
 * Confirmation dialog announcing that the sail invitation was accepted and the sail begins. A
 * nested ARouter provider creates it from routing arguments, in the same way as the rejection
 * dialog.
 */
package com.quanetia.xindao.sail.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import com.alibaba.android.arouter.facade.annotation.Route
import com.quanetia.xindao.feature.base.dialog.ConfirmDialog
import com.quanetia.xindao.route.router.base.DialogProvider

class SailStartDialog(
    context: Context,
    halfImg: String,
    nickname: String,
    onClickLeft: (() -> Unit)? = null
) : ConfirmDialog(
    context = context,
    halfImg = halfImg,
    nickname = nickname,
    contentStr = "Ta已经同意你的邀请，远航开始",
    rightTextStr = "登上航船",
    onClickLeft = onClickLeft
) {

    @Route(path = "/sail/sail_start")
    class Provider : DialogProvider() {

        /**
         * The constructor's onClickLeft is left at null here, so a dialog opened through this
         * route has no custom left callback.
         */
        override fun createDialog(parent: Context, args: Bundle): Dialog {
            // Absent "extras_arg" or "extras_data" entries fall back to an empty avatar or
            // nickname rather than failing.
            val avatar = args.getString("extras_arg") ?: ""
            val nickName = args.getString("extras_data") ?: ""
            return SailStartDialog(parent, avatar, nickName)
        }
    }
}
