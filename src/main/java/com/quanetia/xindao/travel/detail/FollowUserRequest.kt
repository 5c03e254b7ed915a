package com.quanetia.xindao.travel.detail

import app.api.HttpServiceManager

/**
 * 关注/取消关注用户
 */
suspend fun HttpServiceManager.followUser(follow: Int, userId: String) =
    followService.followUser(follow, userId)
