// Stand-in for DiscreteScrollView (com.yarolegovich.discretescrollview), which Maven Central does not
// serve: a horizontal RecyclerView that snaps the nearest item to the centre, reports the centred
// item and lets a transformer style items by their distance from the centre.
package com.yarolegovich.discretescrollview

import android.content.Context
import android.util.AttributeSet
import android.util.DisplayMetrics
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SnapHelper

/**
 * Builds the carousel from stock RecyclerView parts: a horizontal LinearLayoutManager whose smooth
 * scrolls take roughly transitionTimeMillis per view width, a pager or linear snap helper, and a
 * listener that reruns the transformer on each scroll and reports the snapped item when scrolling
 * stops or a layout ends. Unlike the library, it scrolls horizontally only, and the transition
 * time does not reach the snap that follows a fling.
 */
open class DiscreteScrollView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr) {

    fun interface OnItemChangedListener<T : ViewHolder> {
        fun onCurrentItemChanged(viewHolder: T?, adapterPosition: Int)
    }

    private val listeners = ArrayList<OnItemChangedListener<ViewHolder>>()
    private var snapHelper: SnapHelper? = null
    private var transformer: DiscreteScrollItemTransformer? = null
    private var transitionTimeMillis = 150
    private var currentPosition = NO_POSITION

    init {
        layoutManager = object : LinearLayoutManager(context, HORIZONTAL, false) {
            override fun smoothScrollToPosition(recyclerView: RecyclerView, state: State?, position: Int) {
                startSmoothScroll(object : LinearSmoothScroller(recyclerView.context) {
                    override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics): Float =
                        transitionTimeMillis.toFloat() / (recyclerView.width.coerceAtLeast(1))
                }.apply { targetPosition = position })
            }

            override fun onLayoutCompleted(state: State?) {
                super.onLayoutCompleted(state)
                post { applyTransform(); notifyCurrent() }
            }
        }
        setSlideOnFling(false)
        addOnScrollListener(object : OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) = applyTransform()

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if (newState == SCROLL_STATE_IDLE) notifyCurrent()
            }
        })
    }

    /** With true a fling may pass several items; with false it moves at most one. */
    fun setSlideOnFling(slideOnFling: Boolean) {
        snapHelper?.attachToRecyclerView(null)
        snapHelper = (if (slideOnFling) LinearSnapHelper() else PagerSnapHelper()).also {
            it.attachToRecyclerView(this)
        }
    }

    fun setItemTransitionTimeMillis(millis: Int) {
        transitionTimeMillis = millis
    }

    fun setItemTransformer(transformer: DiscreteScrollItemTransformer) {
        this.transformer = transformer
        applyTransform()
    }

    @Suppress("UNCHECKED_CAST")
    fun <T : ViewHolder> addOnItemChangedListener(listener: OnItemChangedListener<T>) {
        listeners.add(listener as OnItemChangedListener<ViewHolder>)
    }

    private fun applyTransform() {
        val t = transformer ?: return
        val center = width / 2f
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            val childCenter = (child.left + child.right) / 2f
            t.transformItem(child, (childCenter - center) / child.width.coerceAtLeast(1))
        }
    }

    private fun notifyCurrent() {
        val lm = layoutManager ?: return
        val view = snapHelper?.findSnapView(lm) ?: return
        val holder = getChildViewHolder(view)
        val position = holder.adapterPosition
        if (position == NO_POSITION || position == currentPosition) return
        currentPosition = position
        listeners.forEach { it.onCurrentItemChanged(holder, position) }
    }
}
