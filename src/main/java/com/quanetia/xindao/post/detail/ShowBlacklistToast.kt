/*
 * Singleton callback that ignores its argument and shows the fixed blacklist message through
 * ToastUtils.showDebug.
 */
package com.quanetia.xindao.post.detail

import com.quanetia.util.ToastUtils

internal object ShowBlacklistToast : (Any?) -> Unit {

    override fun invoke(it: Any?) {
        showToast(it)
    }

    private fun showToast(ignored: Any?) {
        ToastUtils.showDebug("已将Ta加入黑名单")
    }
}
