package com.quanetia.xindao.route.router

import com.quanetia.xindao.route.BaseRouter

/**
 * The sound effects (/sound/router).
 */
abstract class ISoundRouter : BaseRouter() {
    abstract fun play(name: String, volume: Float)

    /** The effect's info, null when there is no such effect. */
    abstract fun getSoundInfo(name: String): String?
}
