package com.quanetia.xindao.home.house

import com.quanetia.xindao.home.HomeMainVC
import android.util.Size
import android.view.ViewGroup
import android.widget.Space
import androidx.constraintlayout.widget.ConstraintLayout
import com.quanetia.widgets.svga.AssetsSVGAImageView
import com.quanetia.xindao.home.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

/**
 * 重新进行屏幕比例和位置的适配
 *
 * 等待一段时间后, 在主线程动态修改View的位置
 */
internal suspend fun HomeMainVC.fixSizeLayoutLater(top: Int, size: Size, windowTop: Int) {
    delay(10)
    // Views may only be changed on the main thread, whatever dispatcher the caller uses.
    withContext(Dispatchers.Main) {
        // 适配盖被子的动画位置
        val spaceBlanket = root().findViewById<Space>(R.id.space_blanket)
        val lp = spaceBlanket.layoutParams as ConstraintLayout.LayoutParams
        // Float division, then truncation: top 500, width 1100 gives 500 - 100 = 400.
        lp.topMargin = (top - size.width / 11.0f).toInt()
        lp.bottomToBottom = -1
        lp.horizontalBias = 0.5f
        // Reassigning layoutParams makes the view re-layout; changing the object alone does not.
        spaceBlanket.layoutParams = lp
        root().findViewById<Space>(R.id.floor_top).apply {
            (layoutParams as ViewGroup.MarginLayoutParams).apply {
                topMargin = top
            }.let {
                layoutParams = it
            }
        }
        root().findViewById<AssetsSVGAImageView>(R.id.home_window).apply {
            (layoutParams as ViewGroup.MarginLayoutParams).apply {
                topMargin = windowTop
            }.let {
                layoutParams = it
            }
        }
    }
}
