package com.quanetia.xindao.feature.views.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import kotlin.math.abs

/**
 * Lets its content be pulled past its end: once the child can't scroll further that way, a drag
 * moves it (at half speed) and on release it springs back. The listener hears the pull while it
 * lasts and, at release, how far it went (dp; negative when pulled past the start).
 */
class OverScrollLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    interface ScrollListener {
        /** The content's current offset, in px. */
        fun onScroll(step: Float)

        /** The pull at release, in dp. */
        fun onOverScroll(distance: Int)
    }

    private var listener: ScrollListener? = null

    /** 1: pulled sideways (the default), 2: pulled up and down. */
    private var scrollType = 1

    private var downX = 0f
    private var downY = 0f
    private var pulling = false

    fun setScrollListener(listener: ScrollListener?) {
        this.listener = listener
    }

    fun setScrollType(type: Int) {
        scrollType = type
    }

    private val vertical get() = scrollType == 2

    private fun content(): View? = if (childCount > 0) getChildAt(0) else null

    /** Whether the content can't move further for a drag of [delta] (positive: right or down). */
    private fun atEdge(delta: Float): Boolean {
        val child = content() ?: return false
        val direction = if (delta > 0) -1 else 1
        return if (vertical) !child.canScrollVertically(direction) else !child.canScrollHorizontally(direction)
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downX = ev.x
                downY = ev.y
                pulling = false
            }
            MotionEvent.ACTION_MOVE -> {
                val dx = ev.x - downX
                val dy = ev.y - downY
                val along = if (vertical) dy else dx
                val across = if (vertical) dx else dy
                if (abs(along) > abs(across) && abs(along) > 8 * resources.displayMetrics.density && atEdge(along)) {
                    pulling = true
                    return true
                }
            }
        }
        return false
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        val child = content() ?: return super.onTouchEvent(event)
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> return true
            MotionEvent.ACTION_MOVE -> if (pulling) {
                val offset = ((if (vertical) event.y - downY else event.x - downX)) / 2
                if (vertical) child.translationY = offset else child.translationX = offset
                listener?.onScroll(offset)
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> if (pulling) {
                pulling = false
                val offset = if (vertical) child.translationY else child.translationX
                child.animate().translationX(0f).translationY(0f).setDuration(250).start()
                // Pulled past the end reads positive, past the start negative.
                listener?.onOverScroll((-offset / resources.displayMetrics.density).toInt())
            }
        }
        return true
    }
}
