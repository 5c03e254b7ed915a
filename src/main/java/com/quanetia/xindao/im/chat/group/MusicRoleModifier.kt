package com.quanetia.xindao.im.chat.group

import com.quanetia.xindao.entity.group.GroupBriefBean

/**
 * A function over GroupBriefBean that writes the musicRole value fixed at construction into
 * whatever bean it receives.
 */
private class MusicRoleModifier(
    private val role: Int
) : (GroupBriefBean) -> Unit {

    override fun invoke(modify: GroupBriefBean) {
        applyMusicRole(modify)
    }

    /**
     * Mutates the bean in place and returns nothing.
     */
    fun applyMusicRole(modify: GroupBriefBean) {
        modify.musicRole = role
    }
}
