/*
 * Keeps a ViewPager, an optional sliding indicator and a row of tab views in step through a shared
 * ViewPagerViewModel. Pager scroll callbacks write the indicator position into pages and the
 * selected page into currentTab. Tab clicks also write currentTab, and a currentTab observer moves
 * the pager, so a selection reaches the pager the same way whichever side starts it. bindTabs
 * calls bindPagerSelection before adding its own observers.
 */
package com.quanetia.xindao.feature.base.pager

import android.view.View
import androidx.lifecycle.LifecycleOwner
import androidx.viewpager.widget.ViewPager
import com.quanetia.cookielib.observe
import com.quanetia.cookielib.observeChanges
import com.quanetia.cookielib.scanForActivity
import com.quanetia.ui.onClick
import com.quanetia.xindao.feature.base.viewmodel.ViewPagerViewModel

/**
 * 绑定 ViewPager 页签
 * @param indicator 滑动指示器，为 null时即不需要指示器
 *        如为空，表示无需指示器，仅需页签选中效果
 * @param tabs      页签视图
 * @param onTabSelect 页签选中通知
 */
fun <V : View> ViewPager.bindTabs(viewModel: ViewPagerViewModel, indicator: View?, tabs: Array<V>, pageIndicatorOffset: Int, owner: LifecycleOwner = scanForActivity(context),
                                  onTabSelect: ((selected: Boolean, tabView: V) -> Unit)? = null) {
    bindPagerSelection(viewModel, pageIndicatorOffset, owner)
    observe(owner, viewModel.pages) {
        // For example, at position 1 with offset 0.5 and pageIndicatorOffset 200, pages is 300 and
        // the indicator shifts 300 px.
        indicator?.translationX = it
    }
    if (null != onTabSelect) {
        observe(owner, viewModel.currentTab) { tab ->
            tabs.forEachIndexed { index, view ->
                onTabSelect.invoke(tab != null && index == tab, view)
            }
        }
    }
    tabs.forEachIndexed { index, view ->
        view.onClick {
            viewModel.currentTab.value = index
        }
    }
}

/**
 * 绑定 ViewPager 页面选中事件
 */
fun ViewPager.bindPagerSelection(viewModel: ViewPagerViewModel, indicatorOffset: Int? = null, owner: LifecycleOwner = scanForActivity(context)) {
    addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            indicatorOffset?.let {
                viewModel.pages.value = (position + positionOffset) * it
            }
        }

        override fun onPageSelected(position: Int) {
            val current = viewModel.currentTab.value
            // Skips the write when currentTab already holds this position, so a change that came
            // from currentTab is not written back.
            if (current == null || position != current) {
                viewModel.currentTab.value = position
            }
        }
    })
    observeChanges(owner, viewModel.currentTab) {
        currentItem = it
    }
}
