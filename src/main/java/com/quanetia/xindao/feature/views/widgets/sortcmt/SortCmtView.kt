/*
 * A RecyclerView with a vertical LinearLayoutManager. After startScroll, a runnable scrolls the
 * content 2 px and posts itself again every 30 ms, about 67 px a second. This goes on until
 * stopScroll clears the flag and removes the callback. Leaving the window stops it too.
 */
package com.quanetia.xindao.feature.views.widgets.sortcmt

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/** A vertical list of comments that scrolls up by itself between [startScroll] and [stopScroll]. */
class SortCmtView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : RecyclerView(context, attrs) {

    private var scrolling = false

    private val step = object : Runnable {
        override fun run() {
            if (!scrolling) return
            scrollBy(0, 2)
            postDelayed(this, 30)
        }
    }

    init {
        layoutManager = LinearLayoutManager(context)
    }

    fun startScroll() {
        // A second start while running would post a second chain and double the speed.
        if (scrolling) return
        scrolling = true
        post(step)
    }

    override fun stopScroll() {
        scrolling = false
        removeCallbacks(step)
        super.stopScroll()
    }

    override fun onDetachedFromWindow() {
        stopScroll()
        super.onDetachedFromWindow()
    }
}
