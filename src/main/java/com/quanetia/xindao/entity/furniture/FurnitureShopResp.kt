/*
 * Carries a mutable FurnitureBean list and two nullable Int flags, each defaulting to null.
 */
package com.quanetia.xindao.entity.furniture

import androidx.annotation.Keep

@Keep
class FurnitureShopResp(
    val hasProductSuit: Int? = null,
    val hasRecommendProductSuit: Int? = null,
    val list: MutableList<FurnitureBean>? = null,
)
