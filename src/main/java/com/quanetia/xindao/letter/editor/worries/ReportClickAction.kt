/*
 * Stateless function object that logs the JYXX0009 event each time it is invoked.
 */
package com.quanetia.xindao.letter.editor.worries

import com.quanetia.xindao.route.util.logEvent

/**
 * 上报 JYXX0009 事件
 */
private object ReportClickAction : () -> Unit {

    override fun invoke() {
        report()
    }

    private fun report() = logEvent("JYXX0009")
}
