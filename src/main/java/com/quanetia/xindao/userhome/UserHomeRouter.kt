/*
 * Registers a KodeinRouter with ARouter at /user_home/router, whose featureKodein getter calls
 * UserHomeModules.on() again on every read rather than storing the module.
 */
package com.quanetia.xindao.userhome

import com.alibaba.android.arouter.facade.annotation.Route
import com.quanetia.xindao.route.router.base.KodeinRouter
import org.kodein.di.DI

@Route(path = "/user_home/router")
class UserHomeRouter : KodeinRouter() {

    // Supplies the user home DI bindings.
    override val featureKodein: DI.Module
        get() = UserHomeModules.on()
}
