/*
 * This uses the same path as DetailNavigator.openMessage, but sends no msgId extra.
 */
package com.quanetia.xindao.route.page

import com.alibaba.android.arouter.launcher.ARouter

/** Opens the message centre. */
object MessageNavigator {
    fun open() {
        ARouter.getInstance().build("/message/main").navigation()
    }
}
