package com.quanetia.xindao.route

/** The service registered under a route path, or null when it is missing or of another type. */
object RouteService {
    inline fun <reified T> getService(path: String): T? = RouteNavigator.getService(path, T::class.java)
}
