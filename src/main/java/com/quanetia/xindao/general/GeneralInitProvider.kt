package com.quanetia.xindao.general

import android.app.Application
import com.alibaba.android.arouter.facade.annotation.Route
import com.quanetia.storage.SharedPrefsStorage
import com.quanetia.storage.initialize
import com.quanetia.user.installUserConfig
import com.quanetia.xindao.feature.base.UserSessionManager
import com.quanetia.xindao.route.router.IBizRouter
import com.quanetia.xindao.route.util.initChat
import org.kodein.di.DI

/**
 * The general feature's start-up. At App start (the first path of the registry) it installs the
 * key-value storage and the user session that every other module reads; once the splash knows a
 * logged-in user, it connects the chat.
 */
@Route(path = "/feature_general/init")
class GeneralInitProvider : IBizRouter() {

    override fun init(app: Application, kodein: DI, debug: Boolean) {
        initialize(SharedPrefsStorage(app))
        installUserConfig(UserSessionManager())
    }

    override fun init() {
        initChat()
    }
}
