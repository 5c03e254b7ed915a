/*
 * Records the banner count at once, then applies the list after a 200 ms delay.
 */
package com.quanetia.xindao.market

import com.quanetia.xindao.entity.market.MarketBannerMeta
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

/** 加载 轮播图 */
private suspend fun MarketTvFrag.loadBanners(
    banners: List<MarketBannerMeta>
) {
    updateBannerCount(banners.size)
    // 延迟 200 ms 后再切到主线程应用数据
    delay(200)
    // applyBanners touches the view pager, so it runs on Main.
    withContext(Dispatchers.Main) {
        applyBanners(banners)
    }
}
