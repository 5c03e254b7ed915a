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

    // The same page in the forms callers use (a user's avatar or name tapped).
    fun openUserHome(userId: String?) = openChat(userId)
    fun navigateToUser(userId: String?) = openChat(userId)
    fun startChat(userId: String?) = openChat(userId)
    fun toUserInfo(userId: String?) = openChat(userId)
    fun navigate(userId: String?) = openChat(userId)
    fun chatFix(userId: String?) = openChat(userId)
    fun doChatP2P(userId: String?) = openChat(userId)
    fun navigateToChat(userId: String?, isAnonymous: Boolean) = openChat(userId)
}
