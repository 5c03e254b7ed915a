/*
 * Pager callback that reloads the scene background when dragging starts and forwards each newly
 * selected page index to the view model.
 */
package com.quanetia.xindao.bgmusic.scene

import androidx.viewpager2.widget.ViewPager2

internal class PageChangeListener(private val act: MusicSceneAct) : ViewPager2.OnPageChangeCallback() {

    override fun onPageScrollStateChanged(state: Int) {
        // the user started dragging the pager
        if (state == ViewPager2.SCROLL_STATE_DRAGGING) act.reloadBg()
    }

    override fun onPageSelected(position: Int) {
        // Runs once the selection settles on a page, separately from the drag-state callback
        // above.
        act.viewModel.currentPage.on(position)
    }
}
