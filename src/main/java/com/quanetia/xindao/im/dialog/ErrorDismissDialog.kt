package com.quanetia.xindao.im.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import com.alibaba.android.arouter.facade.annotation.Route
import com.quanetia.xindao.feature.base.dialog.BaseDialog
import com.quanetia.xindao.route.router.base.DialogProvider

/**
 * Tells the user that their island was dismissed (join error 12022, or the IM's dismissal while
 * they were in it); one button closes it.
 */
class ErrorDismissDialog(context: Context) : BaseDialog(context, content = "浮岛已经解散", rightText = "确定") {

    @Route(path = "/im/dialog_dismiss")
    class Provider : DialogProvider() {
        override fun createDialog(parent: Context, args: Bundle): Dialog = ErrorDismissDialog(parent)
    }
}
