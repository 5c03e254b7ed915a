package com.quanetia.xindao.route.router

/**
 * Where a follow button stands, which decides how it looks and what it says.
 */
enum class FollowType {
    FollowListFollow,
    FollowListBeFollow,
    FollowListFriend
}
