package com.quanetia.xindao.entity

import androidx.annotation.Keep

/** A category tab of an island or topic (negative ids: -100 newest, -99 hot, -98 chat group). */
@Keep
data class CategoryBean(
    val id: Int = 0,
    val name: String? = null,
)
