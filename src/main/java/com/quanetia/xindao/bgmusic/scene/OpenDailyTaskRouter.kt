/*
 * Looks up the mission router at a fixed ARouter path and calls its on method with 12.
 */
package com.quanetia.xindao.bgmusic.scene

import com.alibaba.android.arouter.launcher.ARouter
import com.quanetia.xindao.route.router.IMissionRouter

internal class OpenDailyTaskRouter {

    operator fun invoke() {
        val router: IMissionRouter? = if ("/daily_task/router".isEmpty()) {
            null
        } else {
            // navigation() returns Any?, so the result is cast to the mission router interface
            // before use.
            ARouter.getInstance().build("/daily_task/router").navigation() as IMissionRouter
        }
        router!!.on(12)
    }
}
