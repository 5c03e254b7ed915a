/*
 * Router base that adds navigation to a destination given by an integer id.
 */
package com.quanetia.xindao.route.router

import com.quanetia.xindao.route.BaseRouter

abstract class IGraphRouter : BaseRouter() {

    abstract fun navigate(destId: Int)
}
