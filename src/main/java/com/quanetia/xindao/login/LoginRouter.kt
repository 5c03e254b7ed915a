package com.quanetia.xindao.login

import android.content.Context
import com.alibaba.android.arouter.facade.annotation.Route
import com.quanetia.xindao.route.router.ILoginRouter
import org.kodein.di.DI

/**
 * Hands the login module's bindings (LoginViewModel, the nickname RouterService) to screens of
 * other modules, such as the profile editor.
 */
@Route(path = "/login/router")
class LoginRouter : ILoginRouter {

    override val kodeinModule: DI.Module
        get() = loginModule

    override fun init(context: Context?) {
    }
}
