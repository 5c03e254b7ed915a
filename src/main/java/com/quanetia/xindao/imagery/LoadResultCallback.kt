/*
 * Turns an integer load result into an optional boolean callback: 0 is ignored, 1 reports success,
 * any other value reports failure.
 */
package com.quanetia.xindao.imagery

import com.quanetia.util.ToastUtils

internal class LoadResultCallback(
    private val callback: ((Boolean) -> Unit)?
) : (Int) -> Unit {

    override fun invoke(result: Int) {
        if (result != 0) {
            // A result of -1 also shows a failure toast.
            callback?.invoke(result == 1)
            if (result == -1) {
                ToastUtils.showToast("动态素材加载失败")
            }
        }
    }
}
