package com.quanetia.xindao.entity.challenge

import androidx.annotation.Keep
import com.quanetia.xindao.entity.furniture.FurnitureInfo

/** A challenge's reward name and items, handed to the gift dialog as JSON. */
@Keep
data class GiftWrapBean(
    val name: String? = null,
    val list: List<FurnitureInfo>? = null,
)
