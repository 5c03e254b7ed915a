/*
 * Routed init hook whose initWithApp takes the UserInfoRepository from the Kodein container and
 * passes it to UserSession.init.
 */
package com.quanetia.xindao.user

import android.app.Application
import com.alibaba.android.arouter.facade.annotation.Route
import com.quanetia.xindao.route.InitProvider
import com.quanetia.xindao.user.repository.UserInfoRepository
import com.quanetia.xindao.user.repository.UserSession
import org.kodein.di.DI
import org.kodein.di.instance

@Route(path = "/feature_user/init")
class UserInitProvider : InitProvider() {

    override fun initWithApp(app: Application, kodein: DI, debug: Boolean) {
        // Kodein's delegate is lazy, so the repository is resolved only when it is read on the
        // next line.
        val userInfo by kodein.instance<UserInfoRepository>()
        UserSession.init(userInfo)
    }
}
