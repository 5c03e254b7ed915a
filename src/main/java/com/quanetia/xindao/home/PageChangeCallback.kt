/*
 * Forwards every ViewPager2 page selection to HomeMainAct.selectPage with the newly selected
 * position.
 */
package com.quanetia.xindao.home

import androidx.viewpager2.widget.ViewPager2

class PageChangeCallback(
    private val act: HomeMainAct,
) : ViewPager2.OnPageChangeCallback() {
    override fun onPageSelected(position: Int) = act.selectPage(position)
}
