package com.quanetia.xindao.entity.user

import androidx.annotation.Keep
import com.quanetia.xindao.entity.nighttalk.NightTalkInfoBean
import com.quanetia.xindao.entity.vip.VipConfig
import com.quanetia.xindao.entity.visualize.VslConfInfoBean

/**
 * What the home page loads at start; [followVo] holds the user's follow counts, then the drawing
 * and member configurations and the running activities (night talks).
 */
@Keep
data class HomeInitInfoBean(
    val followVo: FollowVo? = null,
    val drawConfig: VslConfInfoBean? = null,
    val memberConfig: VipConfig? = null,
    val activityVOList: List<NightTalkInfoBean>? = null,
)

/** How many the user follows, how many follow them, and how many contents they published. */
@Keep
class FollowVo(
    val followCount: Int = 0,
    val beFollowCount: Int = 0,
    val dynamicCount: Int = 0
)
