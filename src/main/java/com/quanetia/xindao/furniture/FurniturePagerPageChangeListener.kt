/*
 * Keeps a category tab strip in step with a ViewPager, using the tabs, rootView, adapter and
 * setTabSelected of the FurniturePagerVC it is given. While pages scroll it slides the indicator
 * view under the current tab. When a page is selected it updates each tab's selected state,
 * scrolls the horizontal tab container so the chosen tab is fully visible, and logs an event for
 * two special category ids.
 */
package com.quanetia.xindao.furniture

import android.view.View
import android.widget.HorizontalScrollView
import android.widget.TextView

import androidx.viewpager.widget.ViewPager

import com.quanetia.xindao.entity.furniture.FurnitureCategory
import com.quanetia.xindao.route.util.logEvent
import com.ruffian.library.widget.RView

class FurniturePagerPageChangeListener(private val vc: FurniturePagerVC) : ViewPager.SimpleOnPageChangeListener() {

    override fun onPageScrolled(
        position: Int,
        positionOffset: Float,
        positionOffsetPixels: Int
    ) {
        val tab = vc.tabs.getOrNull(position) as? TextView ?: return
        val right = tab.right
        // A right edge of 0 means the tab has not been laid out yet, so the indicator is left
        // where it is.
        if (right == 0) return
        val left = tab.left
        val offset = tab.measuredWidth * positionOffset

        // 更新指示器位置
        vc.rootView.findViewById<RView>(R.id.v_tab_indicator).apply {
            // This centres the indicator on the tab, then shifts it by the scroll fraction of the
            // tab's width; for example left 100, right 300, indicator width 40 and offset 0 give
            // 180.
            translationX = (left + right) / 2F + offset - width / 2F
        }
    }

    override fun onPageSelected(position: Int) {
        var start = 0
        vc.tabs.forEach {
            val index = start++
            it as TextView
            val selected = index == position
            vc.setTabSelected(it, selected)
            if (selected) {
                // 让选中的标签完整地滚动到可见区域内
                val width = it.right
                // diff is how far the tab's right edge lies past the container's width; for
                // example right 500 and width 360 give 140, so from scrollX 0 it scrolls to 140.
                val diff =
                    width - vc.rootView.findViewById<HorizontalScrollView>(R.id.hzsv_category_tabs).width
                val toLeftLen: Int =
                    vc.rootView.findViewById<HorizontalScrollView>(R.id.hzsv_category_tabs).scrollX - it.left
                if (diff > 0 && vc.rootView
                        .findViewById<HorizontalScrollView>(R.id.hzsv_category_tabs).scrollX < diff
                ) {
                    vc.rootView.findViewById<HorizontalScrollView>(R.id.hzsv_category_tabs)
                        .smoothScrollTo(diff, 0)
                } else if (toLeftLen > 0) {
                    vc.rootView.findViewById<HorizontalScrollView>(R.id.hzsv_category_tabs)
                        .smoothScrollTo(
                            vc.rootView
                                .findViewById<HorizontalScrollView>(R.id.hzsv_category_tabs).scrollX - toLeftLen,
                            0
                        )
                }
            }
        }

        // An out-of-range position gives null here, so no event is logged.
        val category: FurnitureCategory? = vc.adapter.categories.getOrNull(position)
        when (category?.id) {
            -3 -> logEvent("JJSD0012")
            -2 -> logEvent("JJSD0015")
        }
    }
}
