package com.quanetia.xindao.sail

import android.app.Activity
import com.quanetia.xindao.entity.sail.SailDetailBean
import com.quanetia.xindao.route.util.logEvent

/**
 * action 为 1 时进入远航并上报事件
 */
class RespondSailCallback(
    private val action: Int,
    private val router: SailRouter,
    private val activity: Activity,
    private val bean: SailDetailBean
) : (Any?) -> Unit {

    override fun invoke(response: Any?) {
        // Any other action value does nothing, and the response is always ignored.
        if (action == 1) {
            router.onSailAccepted(activity, bean)
            // The event is logged only after onSailAccepted returns.
            logEvent("YHJM0004")
        }
    }
}
