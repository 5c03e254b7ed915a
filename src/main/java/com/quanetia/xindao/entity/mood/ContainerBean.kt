package com.quanetia.xindao.entity.mood

import androidx.annotation.Keep

/**
 * The container a mood is shown in: its id, name, pictures (sharp and unlock icon) and the
 * background colour ("#RRGGBB") behind it.
 */
@Keep
data class ContainerBean(
    val id: String? = null,
    val name: String? = null,
    val sharpImage: String? = null,
    val unlockIcon: String? = null,
    val bgColor: String? = null,
)
