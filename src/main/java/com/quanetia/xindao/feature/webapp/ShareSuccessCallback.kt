/*
 * Callback that ignores its argument and shows a share-success toast each time it is invoked.
 */
package com.quanetia.xindao.feature.webapp

import com.quanetia.util.ToastUtils

object ShareSuccessCallback : (Any) -> Unit {

    override fun invoke(it: Any) {
        showShareSuccessToast(it)
    }

    fun showShareSuccessToast(it: Any) {
        ToastUtils.showToast("分享成功")
    }
}
