/*
 * Success callback that ignores the response and shows a fixed toast text.
 */
package com.quanetia.xindao.sail.dialog

import com.quanetia.util.ToastUtils

object PublishSuccessToast : (Any?) -> Unit {
    override fun invoke(response: Any?) {
        ToastUtils.showText("发布成功")
    }
}
