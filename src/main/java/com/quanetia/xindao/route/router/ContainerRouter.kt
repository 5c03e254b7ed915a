package com.quanetia.xindao.route.router

/** Another name under which the code opens the containers. */
typealias ContainerRouter = com.quanetia.xindao.route.path.ContainerPath
