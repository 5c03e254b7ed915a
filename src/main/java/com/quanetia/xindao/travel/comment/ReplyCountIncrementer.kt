/*
 * Adds one to a travel's replyCounter; ClearInputAction applies it through travelLive.modify.
 */
package com.quanetia.xindao.travel.comment

import com.quanetia.xindao.entity.travel.TravelBean

/**
 * 增加评论回复计数
 */
object ReplyCountIncrementer : (TravelBean) -> Unit {
    override fun invoke(travel: TravelBean) {
        travel.replyCounter = travel.replyCounter + 1
    }
}
