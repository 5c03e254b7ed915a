package com.quanetia.xindao.entity.island

import androidx.annotation.Keep

/** The few fields of an island a zone page is opened with. */
@Keep
data class SimpleIslandBean(
    val id: String = "",
    val icon: String? = null,
    val name: String? = null,
    val islandAdmin: Int? = null,
    val followed: Int = 0,
)
