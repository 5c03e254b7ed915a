/*
 * Stores each selected page position on the fragment's view model and tracks an event when the
 * selection moves to a different page.
 */
package com.quanetia.xindao.resonance.frag

import androidx.viewpager2.widget.ViewPager2
import com.quanetia.xindao.route.util.trackEvent

class PageChangeListener(
    private val frag: RsnPagerFrag
) : ViewPager2.OnPageChangeCallback() {

    var lastIdx: Int? = null

    override fun onPageSelected(position: Int) {
        frag.getViewModel().currentPosition = position
        // The first selection only sets lastIdx, so the initial page fires no event.
        if (lastIdx != null && lastIdx != position) {
            trackEvent("GH0008")
        }
        lastIdx = position
    }

    /**
     * Only settling to idle notifies the fragment.
     */
    override fun onPageScrollStateChanged(state: Int) {
        when (state) {
            ViewPager2.SCROLL_STATE_IDLE -> frag.onPageScrollIdle()
        }
    }
}
