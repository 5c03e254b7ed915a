package com.quanetia.xindao.route.router

import com.quanetia.xindao.route.BaseRouter

/**
 * The resonance router (/resonance/router): [loadLatest] loads the user's latest resonances and
 * reports how it went to [task].
 */
abstract class IResonanceRouter : BaseRouter() {
    abstract fun loadLatest(task: (Int) -> Unit)
}
