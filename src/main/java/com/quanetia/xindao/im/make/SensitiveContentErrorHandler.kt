/*
 * Error callback that ignores the code and message it receives and always shows the same fixed
 * toast about sensitive content in the intro text.
 */
package com.quanetia.xindao.im.make

import com.quanetia.util.ToastUtils

object SensitiveContentErrorHandler : (Int, String)->Unit {
    private fun showSensitiveContentError(code: Int, msg: String) {
        ToastUtils.showText("简介中含有敏感内容，请检查")
    }

    override fun invoke(code: Int, msg: String) {
        showSensitiveContentError(code, msg)
    }

}
