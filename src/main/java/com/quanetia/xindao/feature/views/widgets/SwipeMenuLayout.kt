/*
 * Lays out the first child across the full width and the other children after it, off to the
 * right, then reveals them by scrolling the whole view. Drags past the touch slop are intercepted
 * and scroll directly; on release, or through openMenu and closeMenu, smoothTo runs the scroller,
 * which computeScroll steps frame by frame. menuWidth, set in onMeasure, limits every scroll and
 * decides when the menu counts as open.
 */
package com.quanetia.xindao.feature.views.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.widget.OverScroller
import kotlin.math.abs

/**
 * A row whose first child fills the width and whose further children (the menu) sit to its right;
 * swiping left scrolls the menu into view, and it stays open when swiped past half its width.
 */
class SwipeMenuLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ViewGroup(context, attrs) {

    private val scroller = OverScroller(context)
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private var downX = 0f
    private var lastX = 0f
    private var dragging = false
    private var menuWidth = 0
    private var expandListener: ((Boolean) -> Unit)? = null
    private var expanded = false

    fun setExpandListener(listener: (Boolean) -> Unit) {
        expandListener = listener
    }

    fun closeMenu() = smoothTo(0)

    fun openMenu() = smoothTo(menuWidth)

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var height = 0
        // Reset on every pass so the menu's width is summed afresh.
        menuWidth = 0
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            // Only the first child sets the row's height.
            if (i == 0) {
                measureChild(child, widthMeasureSpec, heightMeasureSpec)
                height = child.measuredHeight
            }
        }
        val width = MeasureSpec.getSize(widthMeasureSpec)
        for (i in 1 until childCount) {
            val child = getChildAt(i)
            val lp = child.layoutParams
            // A positive width from the layout params is used exactly; anything else may take up
            // to the full row width.
            val widthSpec = if (lp.width > 0) MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY)
            else MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST)
            // Menu children are made as tall as the content.
            child.measure(widthSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY))
            menuWidth += child.measuredWidth
        }
        setMeasuredDimension(width, height)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        var left = 0
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            // The content fills the whole row; each menu child starts where the last ended, beyond
            // the visible right edge.
            val w = if (i == 0) r - l else child.measuredWidth
            child.layout(left, 0, left + w, child.measuredHeight)
            left += w
        }
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downX = ev.x; lastX = ev.x; dragging = false
            }
            // Past the slop the drag belongs to this row; the parent is asked not to take it, so a
            // list does not scroll meanwhile.
            MotionEvent.ACTION_MOVE -> if (abs(ev.x - downX) > touchSlop) {
                dragging = true
                parent?.requestDisallowInterceptTouchEvent(true)
            }
        }
        // Taps that never pass the slop still reach the children.
        return dragging
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downX = event.x; lastX = event.x
            }
            MotionEvent.ACTION_MOVE -> {
                // Moving the finger left gives a positive dx, scrolling right to show the menu;
                // the clamp stops at 0 and menuWidth.
                val dx = (lastX - event.x).toInt()
                lastX = event.x
                scrollTo((scrollX + dx).coerceIn(0, menuWidth), 0)
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                dragging = false
                // With a menu 160 wide, a scroll of 90 opens it and 80 closes it.
                smoothTo(if (scrollX > menuWidth / 2) menuWidth else 0)
            }
        }
        return true
    }

    private fun smoothTo(x: Int) {
        // startScroll without a duration uses OverScroller's default.
        scroller.startScroll(scrollX, 0, x - scrollX, 0)
        invalidate()
        // The listener hears only changes of state, told when the animation starts, not when it
        // ends.
        val open = x > 0
        if (open != expanded) {
            expanded = open
            expandListener?.invoke(open)
        }
    }

    override fun computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.currX, 0)
            // Keeps asking for frames until the scroller reports it has finished.
            postInvalidateOnAnimation()
        }
    }
}
