package com.quanetia.xindao.entity.course

import androidx.annotation.Keep

/**
 * A product of the relax store: its id and whether it is new (1).
 */
@Keep
data class RelaxStoreProdBean(
    val id: String? = null,
    val isNew: Int? = null,
)
