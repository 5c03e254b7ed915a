package com.quanetia.xindao.entity.market

import androidx.annotation.Keep

/** A banner of the store, opening a product suit or a material suit. */
@Keep
data class MarketBannerMeta(
    val productSuit: ProdSuitBean? = null,
    val materialSuit: ProdSuitBean? = null,
)
