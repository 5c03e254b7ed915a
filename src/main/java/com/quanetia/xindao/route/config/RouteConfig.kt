package com.quanetia.xindao.route.config

/** Event ids of the route dialogs. */
object RouteConfig {
    /** The topic guide's "go" tapped. */
    fun topicConfirmEvent(): String = "topic_confirm_go"
}
