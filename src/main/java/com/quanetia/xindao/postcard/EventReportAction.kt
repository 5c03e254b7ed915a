/*
 * Singleton no-argument function where each invocation logs one fixed event code through logEvent.
 */
package com.quanetia.xindao.postcard

import com.quanetia.xindao.route.util.logEvent

object EventReportAction : () -> Unit {
    override fun invoke() {
        reportEvent()
    }

    private fun reportEvent() {
        "XDXX0024".logEvent()
    }
}
