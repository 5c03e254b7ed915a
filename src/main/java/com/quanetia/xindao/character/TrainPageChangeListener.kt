/*
 * Keeps the train page's tabs aligned with its ViewPager2. Scroll callbacks move one shared
 * indicator view along slots of a fixed 70 dp tab width, interpolating between pages. Selecting a
 * page recolors and bolds the chosen tab, hides that tab's own indicator, refreshes the title, and
 * calls the fragment's setTab with 1-based numbers: at once for the last page, then after a 360 ms
 * lifecycleScope delay for the new one.
 */
package com.quanetia.xindao.character

import android.graphics.Color
import android.graphics.Typeface
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.widget.ViewPager2
import com.quanetia.util.dipToPx
import kotlinx.android.synthetic.main.frag_train_page.*
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import timber.log.Timber

internal class TrainPageChangeListener(private val frag: TrainPageFrag) : ViewPager2.OnPageChangeCallback() {

    /**
     * Null until the first selection, so no earlier tab is re-set then.
     */
    private var lastPos: Int? = null
    private val tabWidth by lazy { dipToPx(70f) }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        super.onPageScrolled(position, positionOffset, positionOffsetPixels)
        Timber.d("onPageScrolledX: $position $positionOffset $positionOffsetPixels")
        if (positionOffset == 0f) {
            frag.v_indicator.translationX = tabWidth * position
        } else {
            // At position 2 with offset 0.25 the indicator sits 2.25 tab widths in.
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
        lastPos?.let { frag.setTab(it + 1) }
        frag.refreshTitle()
        lastPos = position
        frag.lifecycleScope.launch {
            delay(360)
            frag.setTab(position + 1)
        }
    }
}
