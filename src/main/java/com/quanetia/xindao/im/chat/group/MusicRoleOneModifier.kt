/*
 * A stateless function that sets the musicRole of any GroupBriefBean passed to it to 1.
 */
package com.quanetia.xindao.im.chat.group

import com.quanetia.xindao.entity.group.GroupBriefBean

private object MusicRoleOneModifier : (GroupBriefBean) -> Unit {

    /**
     * invoke only delegates, so either entry point gives the same result.
     */
    override fun invoke(modify: GroupBriefBean) {
        applyMusicRole(modify)
    }

    fun applyMusicRole(modify: GroupBriefBean) {
        modify.musicRole = 1
    }
}
