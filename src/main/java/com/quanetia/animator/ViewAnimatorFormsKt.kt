package com.quanetia.animator

import android.animation.Animator
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.animation.ValueAnimator
import android.app.Activity
import android.view.View
import android.view.animation.Animation
import android.view.animation.ScaleAnimation
import androidx.lifecycle.LifecycleOwner

// The animations above under the names and in the forms the screens call them.

/** Fades the view from opaque to [to], then calls [endListener]. */
fun View.fadeOut(to: Float = 0f, duration: Long = 300, endListener: ((View) -> Unit)? = null) =
    fadeTo(to, duration, endListener)

@JvmName("fadeOutView")
fun fadeOut(view: View, to: Float = 0f, duration: Long = 300, endListener: ((View) -> Unit)? = null) =
    view.fadeOut(to, duration, endListener)

fun View.fadeOutThen(to: Float = 0f, duration: Long = 300, onEnd: ((View) -> Unit)? = null) =
    fadeTo(to, duration, onEnd)

/** Fades the view from [from] to opaque, then calls [onEnd]. */
fun View.fadeIn(from: Float = 0f, duration: Long = 300, onEnd: ((View) -> Unit)? = null) =
    fadeFromTo(from, duration, 1f, onEnd)

object ViewFades {
    fun fadeIn(view: View, from: Float, onEnd: ((View) -> Unit)? = null) = view.fadeIn(from, onEnd = onEnd)

    @JvmName("fadeOutView")
fun fadeOut(view: View, to: Float, onEnd: ((View) -> Unit)? = null) = view.fadeOut(to, endListener = onEnd)
}

/** Moves the view out to the right while fading it to [to]; then puts it back and calls [listener]. */
fun View.slideOut(to: Float = 0f, duration: Long = 300, listener: ((View) -> Unit)? = null) {
    animate().translationX(width.toFloat()).alpha(to).setDuration(duration).withEndAction {
        translationX = 0f
        alpha = 1f
        listener?.invoke(this)
    }.start()
}

/** Floats the view up and down by [offset] for as long as it shows. */
fun View.floatAnim(offset: Float, duration: Long = 1150) = bounceTranslate(offset, duration)

fun View.animateStartUp(offset: Float) = bounceTranslate(-offset)

fun View.slideInFromLeft(offset: Float) = slideHorizontal(offset)

fun View.animateShow() = animatorShowPop()

/** The pop-up animator, not started; a view not laid out yet gets one that changes nothing. */
fun View.createShowAnimator(from: PivotCorner = PivotCorner.LEFT_TOP): Animator =
    animatorShowPop(from, needStart = false) ?: ValueAnimator.ofFloat(0f, 0f)

/** Breathes the view by [padding] px on each side, about its centre, for as long as it shows. */
fun View.breath(padding: Int) {
    clearAnimation()
    val scale = if (width > 0) 1f + 2f * padding / width else 1.06f
    startAnimation(ScaleAnimation(1f, scale, 1f, scale, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f).apply {
        repeatMode = Animation.REVERSE
        repeatCount = Animation.INFINITE
        duration = 1600
    })
}

/** Shakes the view sideways by [offset] px until it is cleared. */
fun View.shake(offset: Float) = shakeHorizontal(this, 1000L, offset.toInt()).start()

/** A pulse (grow to 1.2 and back, repeating) for the caller to start. */
fun View.pulseAnimator(): Animator? = ObjectAnimator.ofPropertyValuesHolder(
    this,
    PropertyValuesHolder.ofFloat(View.SCALE_X, 1f, 1.2f),
    PropertyValuesHolder.ofFloat(View.SCALE_Y, 1f, 1.2f)
).apply {
    duration = 1200
    repeatMode = ValueAnimator.REVERSE
    repeatCount = ValueAnimator.INFINITE
}

/** Hands each value to [update] while [owner] lives. */
fun <T> ValueAnimator.bindUpdate(owner: LifecycleOwner, update: (T) -> Unit) = addSafeUpdateListener(owner, update)

object AnimatorBinder {
    fun bindUpdate(animator: ValueAnimator, owner: LifecycleOwner, update: (Int) -> Unit) =
        animator.addSafeUpdateListener(owner, update)
}

object FlipAnimator {
    fun flip(
        activity: Activity,
        sourcePage: View,
        targetPage: View,
        reverse: Boolean,
        onStart: (() -> Unit)? = null,
        onEnd: (() -> Unit)? = null
    ) = activity.playFlipTransition(sourcePage, targetPage, reverse, onStart, onEnd)
}
