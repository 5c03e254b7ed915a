package com.quanetia.xindao.route.router

import com.quanetia.xindao.route.InitProvider

/**
 * The sound effects (/sound/router); App also starts it as an init path (it loads nothing until played).
 */
abstract class ISoundRouter : InitProvider() {
    abstract fun play(name: String, volume: Float)

    /** The effect's info, null when there is no such effect. */
    abstract fun getSoundInfo(name: String): String?
}
