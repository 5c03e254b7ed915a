package com.quanetia.xindao.route.path

import com.quanetia.xindao.route.navigateForObject
import com.quanetia.xindao.route.router.base.DialogFragmentProvider

/**
 * The object behind a route path (a router, a factory), or null when there is none.
 */
inline fun <reified T> route(path: String): T? = navigateForObject(path)

/**
 * The dialog fragment provider behind this route path, or null when there is none.
 */
fun String.routeDialogFragment(): DialogFragmentProvider? = route(this)
