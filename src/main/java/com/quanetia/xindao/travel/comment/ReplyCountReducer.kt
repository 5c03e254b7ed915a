/*
 * Lowers replyCounter by one plus the comment's child count, and never lets it fall below zero.
 */
package com.quanetia.xindao.travel.comment

import com.quanetia.xindao.entity.IBaseComment
import com.quanetia.xindao.entity.travel.TravelBean

/**
 * 减少评论计数
 */
class ReplyCountReducer(private val comment: IBaseComment?) : (TravelBean) -> Unit {
    override fun invoke(travel: TravelBean) {
        var replyCount = travel.replyCounter - 1
        // For example, counter 5 with 2 children gives 2, and counter 2 gives 0.
        replyCount -= comment?.childList?.size ?: 0
        travel.replyCounter = replyCount.coerceAtLeast(0)
    }
}
