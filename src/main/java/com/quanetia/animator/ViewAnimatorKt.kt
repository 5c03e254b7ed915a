/*
 * Extension helpers that animate a View: a pop-in driven by a ValueAnimator, plus one-shot or
 * looping view animations for bouncing, sliding, fading, breathing and pulsing. The pop-in puts
 * the pivot on a chosen corner, then passes each animated value to setPopFrame, which scales and
 * fades the view. When a fragment or activity lifecycle owner is found, the updates go through
 * SafeUpdateListener; otherwise they go through a plain listener. The looping helpers call
 * clearAnimation first so a new loop replaces a running one, while the fades skip that step.
 */
package com.quanetia.animator

import android.animation.Animator
import android.animation.ValueAnimator
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.DecelerateInterpolator
import android.view.animation.LinearInterpolator
import android.view.animation.ScaleAnimation
import android.view.animation.TranslateAnimation

import androidx.fragment.app.FragmentManager
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner

import com.quanetia.cookielib.CommonUtils
import com.quanetia.cookielib.makeVisible

/** 气泡覆层 通用将view弹出动画*/
fun View.animatorShowPop(from: PivotCorner = PivotCorner.LEFT_TOP, durationMS: Int = 300, needStart: Boolean = true): Animator? {
    if (visibility != View.VISIBLE) {
        makeVisible()
    }
    // With zero width or height the right and bottom pivots would collapse to 0, so those corners
    // return null. The left-top pivot is 0,0 at any size, so it carries on. The view has already
    // been made visible by this point.
    if (width * height == 0 && from != PivotCorner.LEFT_TOP) {
        return null
    }
    // 设置缩放的中点为PivotCorner
    when (from) {
        PivotCorner.LEFT_TOP -> {
            pivotX = 0F
            pivotY = 0F
        }
        PivotCorner.RIGHT_TOP -> {
            pivotX = width.toFloat()
            pivotY = 0F
        }
        PivotCorner.LEFT_BOTTOM -> {
            pivotX = 0F
            pivotY = height.toFloat()
        }
        PivotCorner.RIGHT_BOTTOM -> {
            pivotX = width.toFloat()
            pivotY = height.toFloat()
        }
    }
    // The value runs from 0 to 0.1, the range that setPopFrame maps onto scale and alpha.
    var animator = ValueAnimator.ofFloat(0F, 0.1F)

    @Suppress("CANNOT_CHECK_FOR_ERASED")
    // 有生命周期宿主时使用安全监听
    val actLifecycleOwner  = try {
        FragmentManager.findFragment<Fragment>(this)
    } catch (e: Exception) {
        CommonUtils.findFragmentActivity(context)
    }
    // A null or non-owner result takes the plain listener branch.
    if (actLifecycleOwner is LifecycleOwner) {
        animator.addUpdateListener(SafeUpdateListener<Float>(
            actLifecycleOwner,
            { setPopFrame(this, it) }
        ))
    } else {
        animator.addUpdateListener {
            applyAnimatedValue(this,it)
        }
    }
    animator.interpolator = DecelerateInterpolator()
    animator.duration = durationMS.toLong()
    // With needStart false the caller gets an unstarted animator and must start it.
    if (needStart) {
        animator.start()
    }
    return animator
}
private fun applyAnimatedValue(target: View,animator:ValueAnimator) {
    val frame = animator.animatedValue as Float
    setPopFrame(target, frame)
}
private fun setPopFrame(target: View, frame: Float) {
    // At frame 0 the view sits at scaleX 0.8, scaleY 0.7 and alpha 0.5. scaleX reaches 1.1 at
    // frame 0.05, where both formulas give the same value, then falls back toward 1.0 as frame
    // nears 0.1. Meanwhile scaleY and alpha rise toward 1.0, so only the horizontal axis
    // overshoots.
    if (frame < 0.1f) {
        val scale = 0.8f+6*frame
        if (frame < 0.05f) {
            target.scaleX = scale
        } else {
            target.scaleX = 1.1f - 2f * (frame - 0.05f)
        }
        target.scaleY = 0.7f + 3f*frame
        target.alpha = 0.5f+5f*frame
    }
}

/**
 * Runs until another animation replaces it or clearAnimation is called.
 */
fun View.bounceTranslate(offset: Float, durationMS: Long=1150) {
    clearAnimation()
    val translateAnim = TranslateAnimation(0F, 0F, 0F, offset)
    // INFINITE repeats forever, and REVERSE moves the view by offset and back each cycle.
    translateAnim.repeatCount = Animation.INFINITE
    translateAnim.repeatMode = Animation.REVERSE
    translateAnim.duration = durationMS
    translateAnim.interpolator = AccelerateDecelerateInterpolator()
    startAnimation(translateAnim)
}
/**
 * Horizontal counterpart of bounceTranslate: moves along x by offset and back, forever.
 */
fun View.slideHorizontal(offset: Float,durationMS: Long=1150) {
    clearAnimation()
    val translateAnim = TranslateAnimation(0F, offset, 0F, 0F)
    translateAnim.repeatCount = Animation.INFINITE
    translateAnim.repeatMode = Animation.REVERSE
    translateAnim.duration = durationMS
    translateAnim.interpolator = AccelerateDecelerateInterpolator()
    startAnimation(translateAnim)
}


/**
 * 淡出动画
 * @param onEnd 动画结束回调
 */
fun View.fadeTo(to: Float, durationMS: Long=300, onEnd: ((view: View) -> Unit)? = null) {
    // Always starts from alpha 1, whatever the view looks like now. Being a view animation, it
    // leaves the view's alpha property unchanged, so the view draws normally again once it ends.
    val alphaAnim = AlphaAnimation(1f,to)
    alphaAnim.duration = durationMS
    if (onEnd != null) {
        alphaAnim.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {

            }
            override fun onAnimationEnd(animation: Animation?) {
                onEnd?.invoke(this@fadeTo)
            }
            override fun onAnimationRepeat(animation: Animation?) {
            }
        })
    }
    startAnimation(alphaAnim)
}

/**
 * 淡入动画
 */
fun View.fadeFromTo(from: Float,durationMS: Long=300, to:Float=1f, onEnd: ((view: View) -> Unit)?=null) {
    // Like fadeTo but with a start value the caller chooses; the default target of 1 makes it a
    // fade-in.
    val alphaAnim = AlphaAnimation(from, to).apply {
        this.duration = durationMS
    }
    if (onEnd != null) {
        alphaAnim.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {}
            override fun onAnimationEnd(animation: Animation?) {
                onEnd?.invoke(this@fadeFromTo)
            }
            override fun onAnimationRepeat(animation: Animation?) {}
        })
    }
    startAnimation(alphaAnim)
}

fun View.startBreathing() {
    clearAnimation()
    // Grows by 6 percent around the view's center (pivot 0.5 of its own size), taking 1.6 seconds
    // each way.
    val scaleAnim = ScaleAnimation(1f, 1.06f, 1f, 1.06f, ScaleAnimation.RELATIVE_TO_SELF, 0.5F, ScaleAnimation.RELATIVE_TO_SELF, 0.5F)
    scaleAnim.repeatMode = ScaleAnimation.REVERSE
    scaleAnim.repeatCount = ScaleAnimation.INFINITE
    scaleAnim.duration = 1600
    startAnimation(scaleAnim)
}
fun View.startPulse() {// 动画指示
    clearAnimation()
    // The scale reverses while the alpha restarts, so the view fades from 1 to 0.3 both while it
    // swells to 1.2 and while it shrinks back. The set's duration of 1200 ms is applied to both
    // children.
    val enlargeAnim = AnimationSet(false).apply {
        val scaleAnim = ScaleAnimation(1f, 1.2f, 1f, 1.2f, ScaleAnimation.RELATIVE_TO_SELF, 0.5F, ScaleAnimation.RELATIVE_TO_SELF, 0.5F)
        scaleAnim.duration = 1200
        scaleAnim.repeatMode = ScaleAnimation.REVERSE
        scaleAnim.repeatCount = ScaleAnimation.INFINITE
        addAnimation(scaleAnim)
        val alphaAnim = AlphaAnimation(1f, 0.3f)
        scaleAnim.duration = 1200
        alphaAnim.repeatMode = ScaleAnimation.RESTART
        alphaAnim.repeatCount = ScaleAnimation.INFINITE
        addAnimation(alphaAnim)
        duration = 1200
        interpolator = LinearInterpolator()
        repeatCount = ScaleAnimation.INFINITE
    }
    startAnimation(enlargeAnim)
}
