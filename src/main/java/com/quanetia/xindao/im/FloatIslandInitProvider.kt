package com.quanetia.xindao.im

import android.app.Application
import com.quanetia.xindao.im.chat.ChatConfigManager
import com.quanetia.xindao.route.InitProvider
import org.kodein.di.DI

/**
 * The float island chat's start work (route /im/init): registers the chat's connection and
 * message listeners with the IM before anyone signs in.
 */
class FloatIslandInitProvider : InitProvider() {
    override fun onInit(app: Application, kodein: DI, debug: Boolean) {
        ChatConfigManager.initConfig()
    }
}
