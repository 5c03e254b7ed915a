/*
 * Holds one graph child mission, with @Keep keeping it through shrinking, and only its status can
 * change.
 */
package com.quanetia.xindao.entity.graph

import androidx.annotation.Keep

@Keep
data class GraphChildMissionBean(
    val type: Int,
    var status:Int,
    val link: String?,
    val icon: String,
    val name: String,
    val desc: String
)
