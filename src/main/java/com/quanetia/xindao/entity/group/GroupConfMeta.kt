package com.quanetia.xindao.entity.group

import androidx.annotation.Keep

/** The island configuration: the destination scenes and the special scenes. */
@Keep
data class GroupConfMeta(
    val sceneList: List<EnvSceneMeta>? = null,
    val specialSceneList: List<EnvSceneMeta>? = null
)
