package com.quanetia.xindao.entity.egg

import androidx.annotation.Keep

/**
 * One price an egg is sold at.
 */
@Keep
data class EggPriceItem(
    val priceId: Int? = null,
    val price: Int? = null,
)
