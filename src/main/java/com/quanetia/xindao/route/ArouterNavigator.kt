package com.quanetia.xindao.route

/** The same navigator under the name the article and mine pages use. */
typealias ArouterNavigator = RouteNavigator
