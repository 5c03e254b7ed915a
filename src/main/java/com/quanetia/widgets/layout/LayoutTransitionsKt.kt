/*
 * Sets up LayoutTransition objects on a ViewGroup so that children added or removed at runtime
 * slide and fade, and builds a layout animation for a container's first layout. Both apply
 * functions attach the given transition to the container and replace its appearing and
 * disappearing animators. Both do nothing if the container already holds that exact transition
 * object, so animators are not rebuilt on repeated calls. animateEntrance sets up a staggered
 * translate-and-fade entrance, then hands the same container to applyDefaultTransition so that
 * later child changes are animated too.
 */
package com.quanetia.widgets.layout

import android.animation.LayoutTransition
import android.animation.ObjectAnimator
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.LayoutAnimationController
import android.view.animation.TranslateAnimation
import android.widget.LinearLayout
import com.quanetia.util.dipToPx

private const val DEFAULT_TRANSITIONS_DURATION = 600L

fun applyDefaultTransition(container: ViewGroup, transition: LayoutTransition) {
    if (container.layoutTransition == transition) {
        return
    }
    transition.apply {
        setAnimateParentHierarchy(false)
        container.layoutTransition = this
        // New children start 50dp (converted by dipToPx) below their final spot and slide up to a
        // translationY of 0.
        val itemHeight = dipToPx(50f)
        // The animator reuses the transition's current APPEARING duration, so it keeps whatever
        // timing the transition already has.
        setAnimator(
            LayoutTransition.APPEARING,
            ObjectAnimator.ofFloat(
                null,
                "translationY",
                itemHeight,
                0f
            ).setDuration(
                transition.getDuration(
                    LayoutTransition.APPEARING
                )
            )
        )
        // Removed children fade out from alpha 1 to 0 rather than moving.
        setAnimator(
            LayoutTransition.DISAPPEARING,
            ObjectAnimator.ofFloat(
                null,
                "alpha",
                1f,
                0f
            ).setDuration(
                transition.getDuration(
                    LayoutTransition.DISAPPEARING
                )
            )
        )
    }
}

fun applySlideTransition(
    container: LinearLayout,
    itemHeight: Float,
    transition: LayoutTransition,
) {
    if (container.layoutTransition == transition) {
        return
    }
    transition.apply {
        setAnimateParentHierarchy(false)
        container.layoutTransition = this
        // The transition duration and the animator's own duration are both set to 600 ms, so the
        // two stay in step.
        setDuration(LayoutTransition.APPEARING, DEFAULT_TRANSITIONS_DURATION)
        setAnimator(
            LayoutTransition.APPEARING,
            ObjectAnimator.ofFloat(
                null,
                "translationY",
                itemHeight,
                0f
            ).setDuration(
                DEFAULT_TRANSITIONS_DURATION
            )
        )
        setDuration(LayoutTransition.DISAPPEARING, DEFAULT_TRANSITIONS_DURATION)
        // Leaving children slide upward, mirroring the entrance. For example, with itemHeight
        // 120f, a new child moves from 120 to 0 and a leaving one from 0 to -120.
        setAnimator(
            LayoutTransition.DISAPPEARING,
            ObjectAnimator.ofFloat(
                null,
                "translationY",
                0f,
                -itemHeight
            ).setDuration(
                DEFAULT_TRANSITIONS_DURATION
            )
        )
        // A stagger of zero makes several children that change at once all animate together
        // instead of one after another.
        setStagger(LayoutTransition.APPEARING,  0)
        setStagger(LayoutTransition.DISAPPEARING, 0)
        setStagger(LayoutTransition.CHANGE_APPEARING, 0)
        setStagger(LayoutTransition.CHANGE_DISAPPEARING, 0)
    }
}

fun animateEntrance(container: ViewGroup, transition: LayoutTransition, dur: Long = DEFAULT_TRANSITIONS_DURATION) {
    // The delay is a fraction of the animation's duration between the starts of consecutive
    // children. With 600 ms, each child starts 360 ms after the one before it.
    val delay = 0.6f
    val animationSet = AnimationSet(false)
    animationSet.duration = dur

    val itemHeight = dipToPx(50f)
    animationSet.addAnimation(TranslateAnimation(0f, 0f, itemHeight, 0f))
    animationSet.addAnimation(AlphaAnimation(0f, 1f))
    val layoutAnimationController = LayoutAnimationController(animationSet)
    layoutAnimationController.delay = delay
    layoutAnimationController.order = LayoutAnimationController.ORDER_NORMAL
    container.layoutAnimation = layoutAnimationController
    container.setLayoutAnimationListener(object : Animation.AnimationListener {
        override fun onAnimationEnd(animation: Animation?) {
        }

        override fun onAnimationStart(animation: Animation?) {
            // Makes the container fully opaque as the entrance begins, so an alpha set earlier
            // does not hide the animated children.
            container.alpha = 1f
        }

        override fun onAnimationRepeat(animation: Animation?) {
        }
    })
    applyDefaultTransition(container, transition)
}
