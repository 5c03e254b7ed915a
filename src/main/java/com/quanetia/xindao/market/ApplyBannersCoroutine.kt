/*
 * Fills the banner adapter and, only on its first non-empty fill, sets the starting page.
 */
package com.quanetia.xindao.market

import androidx.viewpager2.widget.ViewPager2
import com.quanetia.xindao.entity.market.MarketBannerMeta

/** 应用 轮播图到 UI (主线程) */
internal suspend fun MarketTvFrag.applyBanners(banners: List<MarketBannerMeta>?) {
    // Read before setList, so it sees the adapter's count from before this load.
    val needScroll = adapter.itemCount < 1 && ((banners?.size ?: 0) > 0)
    adapter.setList(banners)
    if (needScroll) {
        val size = banners?.size ?: 0
        // Example: 3 banners start at page 30000, a multiple of 3.
        if (size > 1) {
            // 直接定位到 size * 10000 页, 不做平滑滚动.
            (findCachedViewById(R.id.vp_banner) as ViewPager2).setCurrentItem(size * 10000, false)
        } else {
            // 只有一个 banner 时直接按第 0 页处理.
            handlePageSelected(0)
        }
    }
}
