package com.quanetia.xindao.userhome

import org.kodein.di.DI
import org.kodein.di.bind
import org.kodein.di.instance

/**
 * The user home feature's bindings: the wear page's factory (UserWearFactory).
 */
object UserHomeModules {
    fun on(): DI.Module = DI.Module("UserHomeKodein") {
        bind<() -> UserWearFrag>(tag = "user_wear") with instance(UserWearFactory)
    }
}
