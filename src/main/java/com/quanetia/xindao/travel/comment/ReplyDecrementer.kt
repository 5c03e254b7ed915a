/*
 * Lowers a travel's replyCounter by one, clamped so that a counter of 0 stays 0.
 */
package com.quanetia.xindao.travel.comment

import com.quanetia.xindao.entity.travel.TravelBean

/**
 * 减少评论回复计数
 */
object ReplyDecrementer : (TravelBean) -> Unit {
    override fun invoke(travel: TravelBean) {
        travel.replyCounter = (travel.replyCounter - 1).coerceAtLeast(0)
    }
}
