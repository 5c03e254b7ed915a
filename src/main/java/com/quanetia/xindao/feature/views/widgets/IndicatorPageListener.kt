package com.quanetia.xindao.feature.views.widgets

import android.view.ViewGroup
import androidx.viewpager2.widget.ViewPager2

/**
 * Follows a pager's pages: the indicator dot of the page mostly in view is selected, the others
 * not, and [onPage] hears that page's position.
 */
class IndicatorPageListener(
    private val pager: ViewPager2,
    private val indicator: ViewGroup,
    private val onPage: (Int) -> Unit
) : ViewPager2.OnPageChangeCallback() {

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        val shown = if (positionOffset > 0.5f) position + 1 else position
        for (i in 0 until indicator.childCount) {
            indicator.getChildAt(i).isSelected = i == shown
        }
        onPage(shown)
    }
}
