package com.quanetia.xindao.route.router

import android.content.Context
import android.os.Bundle
import com.quanetia.xindao.route.BaseRouter

/**
 * A route that opens its screen itself (the web page entry, the feedback page): [route] starts it
 * from [context] with the route's extras.
 */
abstract class JumpActRouter : BaseRouter() {
    abstract fun route(context: Context?, args: Bundle?)
}
