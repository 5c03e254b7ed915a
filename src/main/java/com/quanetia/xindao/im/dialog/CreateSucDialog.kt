package com.quanetia.xindao.im.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import com.alibaba.android.arouter.facade.annotation.Route
import com.quanetia.xindao.feature.base.dialog.BaseDialog
import com.quanetia.xindao.route.router.base.DialogProvider

/**
 * Tells the user that the island they made is ready; closing it takes them into the island (the
 * opener enters the chat on dismiss).
 */
class CreateSucDialog(context: Context) : BaseDialog(context, content = "你的浮岛已创建成功", rightText = "进入浮岛") {

    @Route(path = "/im/dialog_created")
    class Provider : DialogProvider() {
        override fun createDialog(parent: Context, args: Bundle): Dialog = CreateSucDialog(parent)
    }
}
