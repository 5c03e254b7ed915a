/*
 * Raises a story's reply counter by one in place, on every call.
 */
package com.quanetia.xindao.travel.detail

import com.quanetia.xindao.entity.travel.TravelBean

/**
 * 回复评论对象操作对象
 */
object ReplyCounterModifier : (TravelBean) -> Unit {
    override fun invoke(bean: TravelBean) {
        bean.replyCounter++
    }
}
