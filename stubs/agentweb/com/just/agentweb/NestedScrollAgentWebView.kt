// Stands in for AgentWeb's com.just.agentweb.NestedScrollAgentWebView (AgentWeb is not served by Maven
// Central): a web view that offers its vertical drags to a nested-scrolling parent (CoordinatorLayout
// with an app bar) before scrolling the page, through the framework's nested-scrolling calls.
package com.just.agentweb

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

class NestedScrollAgentWebView @JvmOverloads constructor(context: Context?, attrs: AttributeSet? = null) :
    AgentWebView(context, attrs) {

    private var lastY = 0
    private var offsetY = 0
    private val consumed = IntArray(2)
    private val offset = IntArray(2)

    init {
        isNestedScrollingEnabled = true
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        val moved = MotionEvent.obtain(event)
        if (event.actionMasked == MotionEvent.ACTION_DOWN) offsetY = 0
        moved.offsetLocation(0f, offsetY.toFloat())
        val y = event.y.toInt()
        val handled: Boolean
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                lastY = y
                startNestedScroll(View.SCROLL_AXIS_VERTICAL)
                handled = super.onTouchEvent(moved)
            }
            MotionEvent.ACTION_MOVE -> {
                var dy = lastY - y
                if (dispatchNestedPreScroll(0, dy, consumed, offset)) {
                    dy -= consumed[1]
                    moved.offsetLocation(0f, consumed[1].toFloat())
                    offsetY += offset[1]
                }
                lastY = y - offset[1]
                val oldScrollY = scrollY
                handled = super.onTouchEvent(moved)
                val scrolled = scrollY - oldScrollY
                if (dispatchNestedScroll(0, scrolled, 0, dy - scrolled, offset)) {
                    lastY -= offset[1]
                    offsetY += offset[1]
                }
            }
            else -> {
                handled = super.onTouchEvent(moved)
                stopNestedScroll()
            }
        }
        moved.recycle()
        return handled
    }
}
