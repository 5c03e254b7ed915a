/*
 * Result callback that ignores its argument and shows a debug toast only when isOpen is true.
 */
package com.quanetia.xindao.im.chat

import com.quanetia.util.ToastUtils

class OpenMicToast(private val isOpen: Boolean): ((Any?) -> Unit) {

    override fun invoke(it: Any?) {
        if (isOpen) ToastUtils.showDebug("成功打开Ta的麦克风")
    }

}
