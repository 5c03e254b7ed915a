/*
 * A confirm dialog with a fixed message that the other person ended the sail, and a single
 * right-hand button that runs an optional callback.
 */
package com.quanetia.xindao.sail.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import com.alibaba.android.arouter.facade.annotation.Route
import com.quanetia.xindao.feature.base.dialog.ConfirmDialog
import com.quanetia.xindao.route.router.base.DialogProvider

class SailEndDialog(context: Context, halfImg: String, nickname: String, block: (() -> Unit)? = null) :
    ConfirmDialog(
        context,
        halfImg,
        nickname,
        "Ta结束了和你的远航，下船归家",
        rightTextStr = "知道了",
        onClickRight = block
    ) {

    @Route(path = "/sail/sail_end")
    class Provider : DialogProvider() {
        /**
         * The "extras_arg" value is passed as halfImg and "extras_data" as the nickname, each
         * becoming an empty string when missing; no block is passed here.
         */
        override fun createDialog(parent: Context, args: Bundle): Dialog {
            return SailEndDialog(
                parent,
                args.getString("extras_arg") ?: "",
                args.getString("extras_data") ?: ""
            )
        }
    }
}
