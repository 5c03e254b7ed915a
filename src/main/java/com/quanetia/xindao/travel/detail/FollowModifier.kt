/*
 * Sets the followed flag on a story's author in place: 1 stays 1, any other value gives 0, and a
 * null user is skipped.
 */
package com.quanetia.xindao.travel.detail

import com.quanetia.xindao.entity.travel.TravelBean

/**
 * 关注后的对象操作函数
 */
class FollowModifier(private val follow: Int) : (TravelBean) -> Unit {
    override fun invoke(bean: TravelBean) {
        bean.user?.followed = if (follow == 1) 1 else 0
    }
}
