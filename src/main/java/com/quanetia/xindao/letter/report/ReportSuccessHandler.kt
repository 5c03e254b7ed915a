/*
 * Ignores its argument, shows a toast confirming the report, and then runs the supplied callback.
 */
package com.quanetia.xindao.letter.report

import com.quanetia.util.ToastUtils

class ReportSuccessHandler(private val callback: () -> Unit) : (Any?) -> Unit {
    override fun invoke(it: Any?) {
        ToastUtils.showText("举报成功，等待核实中")
        callback()
    }
}
