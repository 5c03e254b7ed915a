package com.quanetia.xindao.entity.user

import androidx.annotation.Keep

/** What the home page loads at start; [followVo] holds the user's follow counts. */
@Keep
class HomeInitInfoBean(val followVo: FollowVo? = null)

/** How many the user follows, how many follow them, and how many contents they published. */
@Keep
class FollowVo(
    val followCount: Int = 0,
    val beFollowCount: Int = 0,
    val dynamicCount: Int = 0
)
