/*
 * Sets the bean's user followed flag to 1; nothing changes if the message or user is null.
 */
package com.quanetia.xindao.resonance.frag

import com.quanetia.xindao.entity.resonance.SingleMatchBean

/**
 * 关注
 * */
class MarkFollowed(private val bean: SingleMatchBean) : (MutableList<SingleMatchBean>) -> Unit {
    override fun invoke(list: MutableList<SingleMatchBean>) {
        bean.message?.user?.followed = 1
    }
}
