/*
 * Adapts the IM SDK's completion callback for mute and unmute: either outcome shows a toast and
 * then reports true or false to the optional listener.
 */
package com.quanetia.xindao.im.chat.group

import com.quanetia.util.ToastUtils
import com.tencent.imsdk.v2.V2TIMCallback

class MuteCallback(private val op: Int, private val onResult: ((Boolean) -> Unit)?) : V2TIMCallback {

    /**
     * The error code is not used; only desc appears in the toast.
     */
    override fun onError(code: Int, desc: String?) {
        ToastUtils.showToast("禁言失败:$desc")
        onResult?.invoke(false)
    }

    override fun onSuccess() {
        // op 1 means mute, anything else unmute
        ToastUtils.showToast(
            when (op) {
                1 -> "禁言成功"
                else -> "解除禁言成功"
            }
        )
        onResult?.invoke(true)
    }
}
