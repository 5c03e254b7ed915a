package com.quanetia.xindao.entity.mood

import androidx.annotation.Keep

/** An entry of the editor's container panel: the photo entry (type 1) or a container, and whether it is chosen. */
@Keep
data class WrapContainer(
    val type: Int = 0,
    val data: ContainerBean? = null,
    var isSelected: Boolean = false,
)
