package com.quanetia.xindao.route.router

/** Another name under which the code opens moods. */
typealias MoodRouter = com.quanetia.xindao.route.path.MoodRouter
