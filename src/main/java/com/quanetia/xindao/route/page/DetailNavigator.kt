/*
 * Each call builds a postcard on a fixed path, adds one string extra and navigates without a
 * context.
 */
package com.quanetia.xindao.route.page

import com.alibaba.android.arouter.launcher.ARouter

/** Opens a user's home or a message's detail. */
object DetailNavigator {
    fun openUser(uuid: String) {
        ARouter.getInstance().build("/user_home/main").withString("extras_arg", uuid).navigation()
    }

    fun openMessage(msgId: String?) {
        // A null msgId is passed on as is.
        ARouter.getInstance().build("/message/main").withString("msgId", msgId).navigation()
    }
}
