package com.quanetia.xindao.route.event

/** Another name under which the code calls the tracker. */
typealias EventTracker = com.quanetia.xindao.route.util.EventTracker
