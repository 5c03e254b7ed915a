package com.quanetia.xindao.entity.market

import androidx.annotation.Keep

/** The market's recommended furniture suits, and its banners. */
@Keep
data class MarketProdMeta(
    val list: List<ProdSuitBean>? = null,
    val banners: List<MarketBannerMeta>? = null,
)
