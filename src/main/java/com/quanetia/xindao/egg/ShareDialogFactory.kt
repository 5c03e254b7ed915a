/*
 * Creates a new ShareDialogState with its default values on each call.
 */
package com.quanetia.xindao.egg

/**
 * 封装 ShareDialogState 创建的类。
 */
object ShareDialogFactory : () -> ShareDialogAct.ShareDialogState {
    override fun invoke(): ShareDialogAct.ShareDialogState {
        return ShareDialogAct.ShareDialogState()
    }
}
