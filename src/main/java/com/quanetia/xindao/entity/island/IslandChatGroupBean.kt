package com.quanetia.xindao.entity.island

import androidx.annotation.Keep

/**
 * A group chat of an island as its card shows it: cover, name, member count, labels and text;
 * auditType 1 when joining needs an application, status 2 once the user is a member,
 * applyStatus 1 while an application waits, memberLimit once the group is full.
 */
@Keep
data class IslandChatGroupBean(
    val icon: String? = null,
    val name: String? = null,
    val memberCnt: Int = 0,
    val labelText: List<String>? = null,
    val content: String? = null,
    val auditType: Int? = null,
    var status: Int? = null,
    var applyStatus: Int? = null,
    val memberLimit: Boolean = false,
    val id: String? = null,
    val sceneId: String? = null,
    val groupId: String? = null,
    /** the daily challenge the group talks about (its chat then shows the challenge's background) and its weather */
    val challengeId: String? = null,
    val weather: String? = null,
)
