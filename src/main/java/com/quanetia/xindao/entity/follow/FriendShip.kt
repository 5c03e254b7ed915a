package com.quanetia.xindao.entity.follow

/**
 * A follow push ("friend" in the push payload): [type] above zero opens the follow list,
 * [pageType] names the list (1 follows, 2 followers, 3 friends), [beFollowedTime] when it happened.
 */
data class FriendShip(
    val type: Int = 0,
    val pageType: Int = 0,
    val beFollowedTime: Long = 0L
)
