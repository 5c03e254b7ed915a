/*
 * Ignores the error code and message, always showing one fixed toast.
 */
package com.quanetia.xindao.sail

import com.quanetia.util.ToastUtils

class NetworkErrorHandler : (Int, String) -> Unit {

    override fun invoke(code: Int, msg: String) {
        ToastUtils.showText("网络开了小差，稍后再试试吧")
    }
}
