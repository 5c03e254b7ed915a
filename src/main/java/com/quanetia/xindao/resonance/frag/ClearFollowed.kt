/*
 * Sets the bean's user followed flag to 0; the passed list itself is not read or changed.
 */
package com.quanetia.xindao.resonance.frag

import com.quanetia.xindao.entity.resonance.SingleMatchBean

/**
 * 取消关注
 */
class ClearFollowed(private val bean: SingleMatchBean) : (MutableList<SingleMatchBean>) -> Unit {
    override fun invoke(list: MutableList<SingleMatchBean>) {
        bean.message?.user?.followed = 0
    }
}
