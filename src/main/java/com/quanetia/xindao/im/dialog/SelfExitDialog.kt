package com.quanetia.xindao.im.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import com.alibaba.android.arouter.facade.annotation.Route
import com.quanetia.xindao.feature.base.dialog.BaseDialog
import com.quanetia.xindao.route.router.base.DialogProvider

/**
 * Tells the user that they are no longer in their island (put out of it by its host); one button
 * closes it.
 */
class SelfExitDialog(context: Context) : BaseDialog(context, content = "你已离开浮岛", rightText = "确定") {

    @Route(path = "/im/dialog_exit")
    class Provider : DialogProvider() {
        override fun createDialog(parent: Context, args: Bundle): Dialog = SelfExitDialog(parent)
    }
}
