package com.quanetia.xindao.route.router

import com.quanetia.xindao.route.BaseRouter

/** The island treasure's router (/island_treasure/router): [refresh] reloads the user's island. */
abstract class IIslandRouter : BaseRouter() {
    abstract fun refresh()
}
