/*
 * Flips from one page to another by inflating two animator sets, one that turns the outgoing page
 * away and one that brings the incoming page in, and playing both together. The reverse flag swaps
 * the left and right resources so the flip runs the other way. The caller's start callback is
 * fired by the incoming set and the end callback by the outgoing set.
 */
package com.quanetia.animator

import android.animation.Animator
import android.animation.AnimatorInflater
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.app.Activity
import android.view.View

/**
 * 两个页面之间的左右翻转切换动画
 */
fun Activity.playFlipTransition(
    sourcePage: View,
    targetPage: View,
    reverse: Boolean = false,
    onStart: (() -> Unit)? = null,
    onEnd: (() -> Unit)? = null) {
    val inSet = (AnimatorInflater.loadAnimator(this, if (reverse) R.animator.mdr_animator_flip_right_in else R.animator.mdr_animator_flip_left_in) as AnimatorSet).apply {
        addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationStart(animation: Animator) {
                onStart?.invoke()
            }
        })
    }
    (AnimatorInflater.loadAnimator(this, if (reverse) R.animator.mdr_animator_flip_left_out else R.animator.mdr_animator_flip_right_out) as AnimatorSet).apply {
        addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                onEnd?.invoke()
            }
        })
    }.run {
        // Camera distance is in pixels, so it is scaled by density: on a 3x screen this gives
        // 48000, which keeps rotated pages from being stretched or clipped by perspective.
        val distance = 16000 * resources.displayMetrics.density
        sourcePage.cameraDistance = distance
        targetPage.cameraDistance = distance
        setTarget(sourcePage)
        inSet.setTarget(targetPage)
        start()
        inSet.start()
    }
}
