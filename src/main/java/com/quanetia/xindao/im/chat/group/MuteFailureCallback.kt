/*
 * Reports false to the optional listener, ignoring both code and desc.
 */
package com.quanetia.xindao.im.chat.group

internal class MuteFailureCallback(private val onResult: ((Boolean) -> Unit)?) {
    fun notifyFailure(code: Int, desc: String) {
        onResult?.invoke(false)
    }
}
