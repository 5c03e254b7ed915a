/*
 * Syncs the medal page's tab strip with a ViewPager2. During scrolling the shared indicator slides
 * across slots of a fixed 70 dp tab width; on selection each tab is restyled and its own indicator
 * hidden when selected. The fragment's setTab is first called for the previous page, then, 360 ms
 * later through lifecycleScope, for the new one, both as 1-based numbers.
 */
package com.quanetia.xindao.character

import android.graphics.Color
import android.graphics.Typeface
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.widget.ViewPager2
import com.quanetia.util.dipToPx
import kotlinx.android.synthetic.main.frag_medal_page.*
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * 勋章页面切换监听
 */
internal class MedalPageChangeListener(private val frag: MedalPageFrag) : ViewPager2.OnPageChangeCallback() {

    private var lastPos: Int? = null
    private val tabWidth by lazy { dipToPx(70f) }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        super.onPageScrolled(position, positionOffset, positionOffsetPixels)
        Timber.d("onPageScrolledX: $position $positionOffset $positionOffsetPixels")
        if (positionOffset == 0f) {
            frag.v_indicator.translationX = tabWidth * position
        } else {
            // Example: position 1 with offset 0.5 places the indicator at 1.5 tab widths.
            frag.v_indicator.translationX = tabWidth * position + positionOffset * tabWidth
        }
    }

    override fun onPageSelected(position: Int) {
        frag.pages.forEachIndexed { index, tvTab ->
            val isSelect = position == index
            tvTab?.setTextColor(Color.parseColor(if (isSelect) "#FFFFFF" else "#7EACFF"))
            tvTab?.setTypeface(null, if (isSelect) Typeface.BOLD else Typeface.NORMAL)
            frag.indicators.getOrNull(index)?.alpha = if (isSelect) 0f else 1f
        }
        // Null on the first selection, so only the delayed call below runs then.
        lastPos?.let { frag.setTab(it + 1) }
        frag.refreshTitle()
        lastPos = position
        frag.lifecycleScope.launch {
            delay(360)
            frag.setTab(position + 1)
        }
    }
}
