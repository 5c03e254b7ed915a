package com.quanetia.xindao.route.router

/** Another name under which the code opens a topic's page. */
typealias TopicDetailRouter = com.quanetia.xindao.route.path.TopicRouter
