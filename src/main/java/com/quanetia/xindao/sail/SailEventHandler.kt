/*
 * Reacts to sail events by notifying the mission router, for actions 2, 4, 5, 6 and 7 only.
 */
package com.quanetia.xindao.sail

import com.alibaba.android.arouter.launcher.ARouter
import com.quanetia.xindao.entity.chat.IMSailEventBean
import com.quanetia.xindao.route.router.IMissionRouter

object SailEventHandler : (IMSailEventBean) -> Unit {

    override fun invoke(bean: IMSailEventBean) {
        when (bean.action) {
            2, 4, 5, 6, 7 -> sailTaskNotify()
        }
    }

    private fun sailTaskNotify() {
        // The router is looked up again on every notification, and the cast throws if navigation
        // returns another type.
        val router = ARouter.getInstance().build("/daily_task/router").navigation() as IMissionRouter
        router.on(8)
    }
}
