/*
 * Forwards each pager page selection to the fragment's handlePageSelected, passing the raw
 * position, which can exceed the banner count.
 */
package com.quanetia.xindao.market

import androidx.viewpager2.widget.ViewPager2

/** Banner 切换 Callback */
private class BannerPageChangeCallback(
    private val frag: MarketTvFrag
) : ViewPager2.OnPageChangeCallback() {

    override fun onPageSelected(position: Int) {
        super.onPageSelected(position)
        with(frag) { handlePageSelected(position) }
    }
}
