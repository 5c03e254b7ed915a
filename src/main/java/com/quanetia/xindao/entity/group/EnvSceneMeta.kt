package com.quanetia.xindao.entity.group

import androidx.annotation.Keep

/**
 * A scene of the island configuration (float_island_conf): a voyage destination, or a special
 * scene (type 2 the open sea, type 3 an event scene). hasEvent 1: the scene has memoir events.
 */
@Keep
data class EnvSceneMeta(
    val id: String = "",
    val name: String? = null,
    val type: Int? = null,
    val initImg: String? = null,
    /** the group room's background */
    val roomImg: String? = null,
    val content: String? = null,
    val coin: Int? = null,
    val hasEvent: Int? = null,
    /** the scene's card colour ("#RRGGBB") */
    val bgColor: String? = null,
    /** the states a group's scene turns through, one every cycleTime minutes */
    val stateList: List<EnvSceneBean>? = null,
    val cycleTime: Int? = null,
)
