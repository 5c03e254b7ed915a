package com.quanetia.xindao.route.router

import com.quanetia.xindao.route.InitProvider

/**
 * The general feature's start-up (/feature_general/init): App runs it as an init provider, and
 * the splash calls [init] once a logged-in user is known.
 */
abstract class IBizRouter : InitProvider() {
    abstract fun init()
}
