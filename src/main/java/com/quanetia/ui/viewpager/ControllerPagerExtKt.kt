/*
 * Puts a ControllerPagerAdapter's inner delegated adapter on a ViewPager; attachAdapter does the
 * same as a plain function.
 */
package com.quanetia.ui.viewpager

import androidx.viewpager.widget.ViewPager

/** 设置控制器适配器到 [ViewPager] 中 */
fun ViewPager.setControllerAdapter(pagerAdapter: ControllerPagerAdapter) {
    adapter = pagerAdapter.getDelegatedAdapter()
}

fun attachAdapter(pager: ViewPager, pagerAdapter: ControllerPagerAdapter) = pager.setControllerAdapter(pagerAdapter)
