/*
 * Applies changeLike to a story in place; one shared object without fields serves every call.
 */
package com.quanetia.xindao.travel.detail

import com.quanetia.xindao.entity.travel.TravelBean

/**
 * 喜欢后的对象操作对象
 */
object LikeModifier : (TravelBean) -> Unit {
    override fun invoke(bean: TravelBean) {
        bean.changeLike()
    }
}
