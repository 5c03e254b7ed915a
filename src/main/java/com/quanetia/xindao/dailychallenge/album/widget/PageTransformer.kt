package com.quanetia.xindao.dailychallenge.album.widget

import android.view.View
import androidx.viewpager2.widget.ViewPager2
import kotlin.math.abs

/** The challenge pagers' page change: the pages beside the current one shrink and fade by their distance. */
class PageTransformer : ViewPager2.PageTransformer {
    override fun transformPage(page: View, position: Float) {
        val distance = abs(position).coerceAtMost(1f)
        page.scaleY = 1f - 0.1f * distance
        page.alpha = 1f - 0.4f * distance
    }
}

/** The same transformer under the name the challenge home uses. */
typealias PositionOnlyPageTransformer = PageTransformer
