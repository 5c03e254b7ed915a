/*
 * Shows a success toast for a finished admin operation on a group member, with the text chosen by
 * op, then reports success to the optional listener.
 */
package com.quanetia.xindao.im.chat.group

import com.quanetia.util.ToastUtils

internal class AdminOpResultCallback(private val op: Int, private val onResult: ((Boolean) -> Unit)?) {
    fun showResultToast(ignored: Any?) {
        // op: 1 mute, 2 unmute, 3 remove member, 4 dismiss group
        ToastUtils.showToast(
            when (op) {
                1 -> "禁言成功"
                2 -> "解除禁言成功"
                3 -> "该用户已移出浮岛"
                4 -> "解散浮岛成功"
                else -> "操作成功"
            }
        )
        // The listener always gets true here, and the argument passed to this method is never
        // read.
        onResult?.invoke(true)
    }
}
