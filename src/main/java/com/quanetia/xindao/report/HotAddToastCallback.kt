/*
 * Shows a fixed toast after HotAddAction's request; result ignored.
 */
package com.quanetia.xindao.report

import com.quanetia.util.ToastUtils

internal object HotAddToastCallback : (Any?) -> Unit {

    override fun invoke(it: Any?) {
        ToastUtils.showText("热度已添加")
    }
}
