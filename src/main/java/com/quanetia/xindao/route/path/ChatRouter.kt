package com.quanetia.xindao.route.path

import com.quanetia.xindao.route.navigation

/**
 * A user's home page (/user_home/main): [userId] is whose, [strategy] which of their contents it lists.
 */
object ChatRouter {
    const val userHome = "/user_home/main"

    fun openChat(userId: String?, strategy: String? = null) = navigation(null, userHome) {
        withString("extras_arg", userId)
        withString("extras_strategy", strategy)
    }
}
