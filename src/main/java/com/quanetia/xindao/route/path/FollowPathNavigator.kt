package com.quanetia.xindao.route.path

import com.quanetia.xindao.route.navigation

/**
 * The follow lists (/follow/main), opened on the list of the given pageType
 * (1 follows, 2 followers, 3 friends).
 */
object FollowPathNavigator {
    const val main = "/follow/main"

    fun navigate(pageType: Int) = navigation(null, main) { withInt("extras_arg", pageType) }
}
