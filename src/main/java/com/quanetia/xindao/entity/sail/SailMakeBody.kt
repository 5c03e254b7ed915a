package com.quanetia.xindao.entity.sail

import androidx.annotation.Keep

/** The launch of a voyage: destination scene, voyage type, its name and the invited user. */
@Keep
data class SailMakeBody(
    val sceneId: String,
    val type: Int,
    val name: String?,
    val uuid: String?
)
