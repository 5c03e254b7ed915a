package com.quanetia.xindao.visualize.detail

import android.widget.LinearLayout
import androidx.viewpager2.widget.ViewPager2
import com.quanetia.xindao.visualize.R

/**
 * 滑动时隐藏日期栏，选中页面后同步日期
 */
class PageChangeCallback(
    private val frag: VslDetailFrag
) : ViewPager2.OnPageChangeCallback(){
    override fun onPageScrollStateChanged(state: Int) {
        super.onPageScrollStateChanged(state)
        // The date bar shows only when idle and is hidden while dragging or settling.
        frag.requireView().findViewById<LinearLayout>(R.id.ll_date).alpha = if (state == ViewPager2.SCROLL_STATE_IDLE) 1f else 0f
    }

    override fun onPageSelected(position: Int) {
        super.onPageSelected(position)
        // Also fires on programmatic setCurrentItem calls, so the date follows those too.
        frag.syncDate(position)
    }
}
