/*
 * Copies followed and beFollowed states from a map keyed by user id onto the users of the matches
 * given at construction, writing -1 for either state when the map has no entry.
 */
package com.quanetia.xindao.resonance.frag

import com.quanetia.xindao.entity.follow.Followable
import com.quanetia.xindao.entity.resonance.SingleMatchBean

/**
 * Updates follow states on [data] matches using [followMap].
 */
internal class FollowStateUpdater(
    private val data: List<SingleMatchBean>,
    private val followMap: Map<String, Followable>
) : (MutableList<SingleMatchBean>) -> Unit {
    override fun invoke(modify: MutableList<SingleMatchBean>) {
        data.forEach {
            // Throws a NullPointerException if any match lacks a message, user or user id.
            val userId = it.message!!.user!!.id!!
            // 更新匹配列表数据，主要是关注和被关注状态
            it.message?.user?.followed = followMap[userId]?.followed ?: -1
            it.message?.user?.beFollowed = followMap[userId]?.beFollowed ?: -1
        }
    }
}
