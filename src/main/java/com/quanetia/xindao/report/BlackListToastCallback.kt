/*
 * Shows a fixed toast after BlackListAction's request; result ignored.
 */
package com.quanetia.xindao.report

import com.quanetia.util.ToastUtils

internal object BlackListToastCallback : (Any?) -> Unit {

    override fun invoke(it: Any?) {
        ToastUtils.showText("已将Ta加入黑名单")
    }
}
