/*
 * Reports the collapse offset of an AppBarLayout sibling and the vertical deltas of touch scrolls
 * to one registered listener, and never moves or resizes the view it is attached to.
 * CoordinatorLayout calls layoutDependsOn to link the child to the app bar. It then calls
 * onDependentViewChanged whenever the bar moves, and the nested-scroll callbacks while a touch
 * scroll runs. Events arriving before setScrollListener is called, or after it is passed null, are
 * dropped.
 */
package com.quanetia.xindao.sea.discover.wolrd.view

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.ViewCompat
import com.google.android.material.appbar.AppBarLayout

class CollapseViewBehavior @JvmOverloads constructor(
    context: Context? = null,
    attrs: AttributeSet? = null
) : CoordinatorLayout.Behavior<View>(context, attrs) {

    /**
     * Single listener; setting a new one replaces the old one.
     */
    private var listener: OffsetListener? = null

    fun setScrollListener(listener: OffsetListener?) {
        this.listener = listener
    }

    override fun onDependentViewChanged(parent: CoordinatorLayout, child: View, dependency: View): Boolean {
        // The offset is read only when the app bar's behavior is an AppBarLayout.Behavior; any
        // other behavior, or none, gives null, which is reported as 0.
        val offset = (dependency.layoutParams as CoordinatorLayout.LayoutParams).behavior?.let {
            (it as? AppBarLayout.Behavior)?.topAndBottomOffset
        }
        Log.d("CollapseViewBehavior", "onDependentViewChanged: $offset")
        listener?.onOffsetChanged(offset ?: 0)
        // False tells CoordinatorLayout that this child's size and position were left unchanged.
        return false
    }

    override fun onStartNestedScroll(
        coordinatorLayout: CoordinatorLayout,
        child: View,
        directTargetChild: View,
        target: View,
        axes: Int,
        type: Int
    ): Boolean {
        Log.d("CollapseViewBehavior", "onStartNestedScroll: $axes::$type")
        // Accepts only a purely vertical touch scroll: axes 2 with type 0 (TYPE_TOUCH) returns
        // true, while a fling (type 1) or a combined-axes value falls through to super.
        return if (axes == ViewCompat.SCROLL_AXIS_VERTICAL && type == 0) {
            true
        } else {
            super.onStartNestedScroll(
                coordinatorLayout,
                child,
                directTargetChild,
                target,
                axes,
                type
            )
        }
    }

    override fun onNestedPreScroll(
        coordinatorLayout: CoordinatorLayout,
        child: View,
        target: View,
        dx: Int,
        dy: Int,
        consumed: IntArray,
        type: Int
    ) {
        // Nothing is written into consumed, so the scrolling view still receives the whole dy.
        super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed, type)
        Log.d("CollapseViewBehavior", "onNestedPreScroll: $dx::$dy::$type")
        // Raw dy is forwarded unchanged: positive while the content scrolls toward its end,
        // negative toward its start.
        listener?.onScrollChanged(dy)
    }

    /**
     * Any AppBarLayout in the same CoordinatorLayout counts as a dependency.
     */
    override fun layoutDependsOn(parent: CoordinatorLayout, child: View, dependency: View): Boolean {
        return dependency is AppBarLayout
    }

    interface OffsetListener {

        fun onOffsetChanged(offset: Int)

        fun onScrollChanged(offset: Int)
    }

}
