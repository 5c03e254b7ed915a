/*
 * Holds view extension helpers. setCurrentItem moves a ViewPager2 to a target page by running a
 * ValueAnimator that feeds pixel deltas into a fake drag. maxLength reads the limit of the first
 * LengthFilter on an EditText and returns 0 when no such filter is set.
 */
package com.quanetia.xindao.letter.utils

import android.animation.Animator
import android.animation.TimeInterpolator
import android.animation.ValueAnimator
import android.text.InputFilter
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.EditText
import androidx.viewpager2.widget.ViewPager2

/**
 * Scrolls to [item] by animating a fake drag over [duration] milliseconds.
 */
fun ViewPager2.setCurrentItem(
    item: Int,
    duration: Long,
    interpolator: TimeInterpolator = AccelerateDecelerateInterpolator(),
    pagePxWidth: Int = width
) {
    // The total pixel offset is signed: with width 1080, current page 1 and target 3, it animates
    // 0→2160; with target 0 it animates 0→−1080.
    ValueAnimator.ofInt(0, pagePxWidth * (item - currentItem)).run {
        var previousValue = 0
        // Each frame drags only by the change since the last frame, so the sum of drags equals the
        // full offset. The value is negated because a negative drag moves toward later pages.
        addUpdateListener { valueAnimator ->
            val currentValue = valueAnimator.animatedValue as Int
            // Here we compute the relative change we need for fakeDragBy.
            fakeDragBy(-(currentValue - previousValue).toFloat())
            previousValue = currentValue
        }
        addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator?) = Unit
            // ValueAnimator also calls onAnimationEnd after a cancel, so the fake drag is ended in
            // that case too.
            override fun onAnimationEnd(animation: Animator?) {
                endFakeDrag()
            }
            override fun onAnimationCancel(animation: Animator?) = Unit
            override fun onAnimationStart(animation: Animator?) {
                beginFakeDrag()
            }
        })
        this.interpolator = interpolator
        this.duration = duration
        start()
    }
}

/**
 * 获取输入过滤器中 [InputFilter.LengthFilter] 的最大长度。
 */
fun EditText.maxLength(): Int =
    filters.firstNotNullOfOrNull { it as? InputFilter.LengthFilter }?.max ?: 0
