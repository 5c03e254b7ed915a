package com.quanetia.xindao.route.router

import com.quanetia.xindao.route.BaseRouter

/**
 * The psychometry router (/psychometry/router): keeps the test list fresh.
 */
abstract class IPsychometryRouter : BaseRouter() {

    abstract fun resetRefreshTime()

    abstract fun refreshList(force: Boolean)

    /** At start nothing has been loaded yet, so the next refresh is not throttled. */
    fun init() = resetRefreshTime()

    fun refresh(force: Boolean = false) = refreshList(force)
}
