package com.quanetia.xindao.route.router

import com.quanetia.xindao.route.BaseRouter

/**
 * The feedback feature (/feedback/router), started with the other SDK-backed services.
 */
abstract class IFeedbackRouter : BaseRouter() {
    abstract fun init()
}
