/*
 * Makes every startScroll run for one stored duration, whatever the caller passes. setDuration
 * changes that duration for scrolls that start after it.
 */
package com.quanetia.xindao.feature.views.widgets

import android.content.Context
import android.view.animation.Interpolator
import android.widget.OverScroller

/**
 * OverScroller whose scrolls all take the duration set by [setDuration].
 */
class ScrollDurationScroller(context: Context, interpolator: Interpolator?) : OverScroller(context, interpolator) {

    /**
     * In milliseconds.
     */
    private var fixedDuration = 250

    fun setDuration(duration: Int) {
        fixedDuration = duration
    }

    override fun startScroll(startX: Int, startY: Int, dx: Int, dy: Int) {
        super.startScroll(startX, startY, dx, dy, fixedDuration)
    }

    /**
     * The duration argument is replaced, so a caller cannot shorten or lengthen the scroll.
     */
    override fun startScroll(startX: Int, startY: Int, dx: Int, dy: Int, duration: Int) {
        super.startScroll(startX, startY, dx, dy, fixedDuration)
    }
}
