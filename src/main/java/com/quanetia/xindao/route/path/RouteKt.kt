package com.quanetia.xindao.route.path

import com.quanetia.xindao.route.navigateForObject

/**
 * The object behind a route path (a router, a factory), or null when there is none.
 */
inline fun <reified T> route(path: String): T? = navigateForObject(path)
