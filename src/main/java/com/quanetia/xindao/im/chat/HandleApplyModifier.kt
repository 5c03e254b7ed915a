/*
 * Function object that copies its two stored values into a GroupBriefBean's handleApply and
 * handleApplyNumber fields, changing the passed bean in place.
 */
package com.quanetia.xindao.im.chat

import com.quanetia.xindao.entity.group.GroupBriefBean

/**
 * 设置 handleApply 与 handleApplyNumber 的修改器。
 */
private class HandleApplyModifier(
    private val handleApply: Int,
    private val handleApplyNumber: Int,
) : (GroupBriefBean) -> Unit {

    override fun invoke(bean: GroupBriefBean) {
        bean.handleApply = handleApply
        bean.handleApplyNumber = handleApplyNumber
    }
}
