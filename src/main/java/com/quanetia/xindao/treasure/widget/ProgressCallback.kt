/*
 * Adapts a Boolean callback to a three-argument progress listener. It logs every call, shows a
 * toast when the second value is -1, then forwards the first.
 */
package com.quanetia.xindao.treasure.widget

import com.quanetia.util.ToastUtils
import timber.log.Timber

class ProgressCallback(
    private val callback: (Boolean) -> Unit
) : Function3<Boolean, Int, Int, Unit> {
    override fun invoke(p1: Boolean, p2: Int, p3: Int) {
        Timber.d("DcrImageryView:loadImagery-progress:: $p1 $p2 $p3")
        if (p2 == -1) {
            ToastUtils.showText("素材加载失败")
        }
        callback(p1)
    }
}
