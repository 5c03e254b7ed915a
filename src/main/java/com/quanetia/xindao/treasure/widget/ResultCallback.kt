/*
 * Turns an integer load result into a Boolean callback: 0 is ignored, 1 reports true, any other
 * value reports false, and -1 also shows a toast.
 */
package com.quanetia.xindao.treasure.widget

import com.quanetia.util.ToastUtils

internal class ResultCallback(
    private val onResult: ((Boolean) -> Unit)?
) : Function1<Int, Unit> {
    override fun invoke(p1: Int) {
        if (p1 == 0) return
        onResult?.invoke(p1 == 1)
        if (p1 == -1) {
            ToastUtils.showText("动态素材加载失败")
        }
    }
}
