package com.quanetia.xindao.market

import com.quanetia.xindao.feature.base.utils.screenWidth

/**
 * 返回 [screenWidth] 的结果。
 *
 * 该 object 供 [MarketTvFrag.BannerAdapter] 使用。
 */
internal object DefaultCountProvider : () -> Int by { screenWidth() }
