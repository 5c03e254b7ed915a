package com.quanetia.xindao.entity.market

import androidx.annotation.Keep

/**
 * A page of the market's imagery (materials and suits); lastSort and cacheId ask for the next
 * page, hasMore tells whether there is one.
 */
@Keep
data class MarketImageryMeta(
    val list: List<ProdSuitBean>? = null,
    val lastSort: Int? = null,
    val cacheId: String? = null,
    val hasMore: Boolean = false,
)
