package com.quanetia.xindao.general

import com.alibaba.android.arouter.facade.annotation.Route
import com.quanetia.xindao.route.router.IBizRouter
import com.quanetia.xindao.route.util.initChat

/**
 * The general feature's start-up. Once the splash knows a logged-in user, it connects the chat.
 */
@Route(path = "/feature_general/init")
class GeneralInitProvider : IBizRouter() {

    override fun init() {
        initChat()
    }
}
