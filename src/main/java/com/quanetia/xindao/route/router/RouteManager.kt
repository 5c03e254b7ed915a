package com.quanetia.xindao.route.router

/** Another name under which the code opens the mood editor. */
typealias RouteManager = com.quanetia.xindao.route.helper.RouteManager
