package com.quanetia.xindao.route.router

import com.quanetia.xindao.route.BaseRouter

/**
 * The push statistics of a device brand's push channel (/feature_push/stat), and where the brand's
 * push token is kept (/im/router). Each router overrides what it serves.
 */
abstract class IStatRouter : BaseRouter() {
    open fun init() {}
    open fun start() {}

    /** Above zero when the brand's push channel is on. */
    open fun brandState(brand: String): Int = 0
    open fun saveToken(token: String) {}
}
