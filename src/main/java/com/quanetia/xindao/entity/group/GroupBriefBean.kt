package com.quanetia.xindao.entity.group

import androidx.annotation.Keep
import com.quanetia.xindao.entity.egg.EggModelBean

/**
 * The brief of a group chat: its id, theme and type, the user's music role in it, how join
 * applications are handled (and how many wait), and the group's egg.
 */
@Keep
data class GroupBriefBean(
    val groupId: String? = null,
    val theme: String? = null,
    val type: Int? = null,
    var musicRole: Int? = null,
    var handleApply: Int? = null,
    var handleApplyNumber: Int? = null,
    val eggVO: EggModelBean? = null,
)
