/*
 * Changes how this RecyclerView animates smooth scrolls by reaching into its private ViewFlinger
 * through reflection. setScrollDuration reads the flinger from the mViewFlinger field and gives it
 * the interpolator held by a lazily made LinearSmoothScroller. It then swaps the flinger's
 * scroller for a ScrollDurationScroller given the duration, or for a plain OverScroller that uses
 * the passed interpolator. The lookups depend on private field names in the RecyclerView library.
 */
package com.quanetia.xindao.feature.views.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.animation.DecelerateInterpolator
import android.view.animation.Interpolator
import android.widget.OverScroller
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import com.quanetia.xindao.feature.views.R
import java.lang.reflect.Field

/**
 * 平滑 RecyclerView
 */
class SmoothRecyclerView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = R.attr.recyclerViewStyle
) : RecyclerView(context, attrs, defStyleAttr) {

    /**
     * Used only as the holder of the mDecelerateInterpolator read below.
     */
    private val mSmoothScroller by lazy { LinearSmoothScroller(context) }

    /**
     * 设置平滑滚动时长
     * @param duration 滚动时长，为负数时则使用默认的 OverScroller
     * @param interpolator 滚动的插值器，默认使用 DecelerateInterpolator
     */
    fun setScrollDuration(duration: Int, interpolator: Interpolator = DecelerateInterpolator()) {
        // All field lookups come before any write, so a missing field leaves the flinger as it
        // was; any exception is caught and ends the method.
        try {
            val viewFlingerField = RecyclerView::class.java.getDeclaredField("mViewFlinger")
            viewFlingerField.isAccessible = true
            // Field.get through Kotlin's index operator returns the flinger owned by this view.
            val viewFlingerObj = viewFlingerField[this]
            val objClass = Class.forName("androidx.recyclerview.widget.RecyclerView\$ViewFlinger")
            // mOverScroller : OverScroller
            val scrollerField: Field = objClass.getDeclaredField("mOverScroller")
            scrollerField.isAccessible = true
            // mInterpolator : Interpolator
            val interpolatorField = objClass.getDeclaredField("mInterpolator")
            interpolatorField.isAccessible = true

            // mDecelerateInterpolator : Interpolator
            val decelerateInterpolatorField = LinearSmoothScroller::class.java.getDeclaredField("mDecelerateInterpolator")
            decelerateInterpolatorField.isAccessible = true

            // 替换插值器，使用 LinearSmoothScroller 的 DecelerateInterpolator
            interpolatorField[viewFlingerObj] = decelerateInterpolatorField[mSmoothScroller]

            // 滚动时长
            if (duration >= 0) {
                // 自定义的 Scroller
                val customScroller = ScrollDurationScroller(context, interpolator)
                customScroller.setDuration(duration)
                // 赋值
                scrollerField[viewFlingerObj] = customScroller
            } else {
                // 默认的 OverScroller
                val scroller = OverScroller(context, interpolator)
                // The passed interpolator still applies in this branch.
                scrollerField[viewFlingerObj] = scroller
            }
        } catch (e: Exception) {
        }
    }
}
