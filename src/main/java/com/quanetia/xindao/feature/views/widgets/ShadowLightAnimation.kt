/*
 * Briefly highlights a ShadowView by swapping its shadow, background and border colors, then fades
 * them back. lightTo applies the highlight, stores a 300 ms animator in a shared per-view map and
 * schedules its start after the delay. The end listener restores the saved colors, clears the map
 * entry and calls onEnd. cancelLight ends the stored animator so that restore runs at once, and
 * isLight reports whether an entry exists.
 */
package com.quanetia.xindao.feature.views.widgets

import android.animation.Animator
import android.animation.ArgbEvaluator
import android.animation.ValueAnimator
import android.graphics.Color
import androidx.annotation.ColorInt
import androidx.collection.ArrayMap
import com.quanetia.cookielib.DeviceUtils

/**
 * Holds at most one fade per view, because each lightTo cancels first; an entry lives from lightTo
 * until its animator ends.
 */
private val lightAnimators = ArrayMap<ShadowView, Animator>()

/**
 * Switches to the given colors at once, then after [duration] ms fades back to the previous ones.
 */
fun ShadowView.lightTo(
    @ColorInt bg: Int,
    @ColorInt shadow: Int,
    @ColorInt border: Int,
    duration: Int = 1_000,
    onEnd: (() -> Unit)? = null
) {
    // Ending a previous fade, even one still waiting for its delay, restores its captured colors first.
    cancelLight()

    val oldShadowColor = shadowColor
    val oldCardBgColor = cardBgColor
    // A null border is saved as 0, so after the fade borderColor is 0, not null.
    val oldBorderColor = borderColor ?: 0
    val oldOnEnd = onEnd

    // A fully opaque shadow is drawn with a translucent alpha instead
    val alpha = Color.alpha(shadow)
    // For example, 0x80336699 keeps alpha 0x80, while opaque 0xFF336699 gets alpha 0x20 from the
    // constant below.
    val fixedShadow = alpha.takeIf { it != 255 }?.let {
        Color.argb(it, Color.red(shadow), Color.green(shadow), Color.blue(shadow))
    } ?: Color.argb(Color.alpha(0x20000000), Color.red(shadow), Color.green(shadow), Color.blue(shadow))

    shadowColor = fixedShadow
    cardBgColor = bg
    borderColor = border
    invalidate()

    lightAnimators[this] = ValueAnimator.ofFloat(0f, 1f)
        .setDuration(300)
        .apply {
            val evaluator = ArgbEvaluator()
            addUpdateListener {
                // Fraction 0 gives the highlight colors and 1 the saved ones.
                shadowColor = evaluator.evaluate(it.animatedValue as Float, fixedShadow, oldShadowColor) as Int
                cardBgColor = evaluator.evaluate(it.animatedValue as Float, bg, oldCardBgColor) as Int
                borderColor = evaluator.evaluate(it.animatedValue as Float, border, oldBorderColor) as Int
                invalidate()
            }
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animator: Animator) {}

                override fun onAnimationEnd(animator: Animator) {
                    // Removes the entry only while it is still this animator, so a newer fade's
                    // entry is kept.
                    if (lightAnimators[this@lightTo] == this@apply) {
                        lightAnimators.remove(this@lightTo)
                    }
                    shadowColor = oldShadowColor
                    cardBgColor = oldCardBgColor
                    borderColor = oldBorderColor
                    invalidate()
                    oldOnEnd?.invoke()
                }

                override fun onAnimationCancel(animator: Animator) {
                }

                override fun onAnimationStart(animator: Animator) {
                }
            })
            // A stale callback does nothing once its animator was ended or replaced.
            DeviceUtils.runAfter({
                if (lightAnimators[this@lightTo] == this@apply) {
                    start()
                }
            }, duration)
        }
}

fun ShadowView.cancelLight() {
    lightAnimators[this]?.end()
}

fun ShadowView.isLight(): Boolean {
    return lightAnimators.containsKey(this)
}
