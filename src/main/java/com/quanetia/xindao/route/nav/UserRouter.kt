package com.quanetia.xindao.route.nav

/** Another name under which the code opens a user's pages. */
typealias UserRouter = com.quanetia.xindao.route.path.UserRouter
