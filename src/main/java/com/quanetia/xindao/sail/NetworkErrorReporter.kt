/*
 * Takes an error code and message, but every call shows the same fixed toast.
 */
package com.quanetia.xindao.sail

import com.quanetia.util.ToastUtils

class NetworkErrorReporter : (Int, String) -> Unit {

    override fun invoke(code: Int, msg: String) {
        ToastUtils.showText("网络开了小差，稍后再试试吧")
    }
}
