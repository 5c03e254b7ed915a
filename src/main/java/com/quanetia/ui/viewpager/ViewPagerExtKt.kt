/*
 * Scrolls a ViewPager2 with a fake drag driven by a ValueAnimator that runs from 0 to the total
 * pixel distance. Each frame drags by the change since the previous frame, so the whole move takes
 * one fixed duration, however many pages it crosses.
 */
package com.quanetia.ui.viewpager

import android.animation.Animator
import android.animation.TimeInterpolator
import android.animation.ValueAnimator
import android.view.animation.AccelerateDecelerateInterpolator
import androidx.viewpager.widget.ViewPager
import androidx.viewpager2.widget.ViewPager2
import com.quanetia.cookielib.arch.controller.ViewControllerPagerAdapter
import kotlin.jvm.internal.Ref

/** 按动画当前值与上一帧的差值拖动页面 */
private fun applyAnimatedDrag(previousValue: Ref.IntRef, pager: ViewPager2, animator: ValueAnimator) {
    val currentValue = animator.animatedValue as Int
    val delta = (currentValue - previousValue.element).toFloat()
    // Negated because, in ViewPager2, a negative fake-drag offset scrolls forward, so a positive
    // distance moves to later pages.
    pager.fakeDragBy(-delta)
    previousValue.element = currentValue
}

/**
 * [ViewPager2] 滚动到页面，该方法可以指定滚动的总时间，而不是每页的时间，也可以自定义每页滚动的宽度
 *
 * @param item 移动到第几页
 * @param duration 动画执行总时长
 * @param interpolator 动画样式
 * @param pagePxWidth 每页滚动的宽度（默认使用 [ViewPager2] 的宽度）
 */
fun ViewPager2.setCurrentItemAnimated(
    item: Int,
    duration: Long,
    interpolator: TimeInterpolator = AccelerateDecelerateInterpolator(),
    pagePxWidth: Int = width
) {
    // Distance grows with the number of pages crossed: with a width of 1080, going from page 1 to
    // page 3 gives 2160 px, and a backward move gives a negative value.
    val pxToDrag: Int = pagePxWidth * (item - currentItem)
    // Keeps the last animated value, so each frame drags only the increment.
    val previousValue = Ref.IntRef()
    ValueAnimator.ofInt(0, pxToDrag).apply {
        addUpdateListener { applyAnimatedDrag(previousValue, this@setCurrentItemAnimated, it) }
        addListener(object : Animator.AnimatorListener {
            // The fake drag must be open before the first update frame arrives.
            override fun onAnimationStart(animation: Animator) {
                beginFakeDrag()
            }

            override fun onAnimationEnd(animation: Animator) {
                endFakeDrag()
            }

            override fun onAnimationCancel(animation: Animator) = Unit
            override fun onAnimationRepeat(animation: Animator) = Unit
        })
        this.interpolator = interpolator
        this.duration = duration
    }.start()
}

fun ViewPager.setPagerAdapter(pagerAdapter: ViewControllerPagerAdapter) {
    adapter = pagerAdapter
}
