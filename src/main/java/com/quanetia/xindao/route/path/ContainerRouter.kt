package com.quanetia.xindao.route.path

/** Another name under which the code opens the containers. */
typealias ContainerRouter = ContainerPath
