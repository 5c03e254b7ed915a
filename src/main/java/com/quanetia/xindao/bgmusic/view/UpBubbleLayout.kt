/*
 * Shows short text bubbles that grow, rise from the bottom of a FrameLayout and fade out.
 * showBubble drops calls that come too soon after the last accepted one, builds a styled
 * single-line text view and inserts it at child index 0 so it draws beneath older bubbles. It then
 * plays grow, rise and fade animations in order, and removes the view when they finish. lastAdd is
 * the only state shared between calls.
 */
package com.quanetia.xindao.bgmusic.view

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Color
import android.os.SystemClock
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatTextView
import com.quanetia.util.dpToPxRounded
import com.quanetia.xindao.bgmusic.R

class UpBubbleLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(
    context, attrs, defStyleAttr
) {
    /**
     * Elapsed-realtime of the last accepted bubble.
     */
    private var lastAdd = 0L

    fun showBubble(
        text: String?
    ) {
        // 1.2秒内只添加一个气泡
        val now = SystemClock.elapsedRealtime()
        // Dropped calls leave lastAdd unchanged. For example, after a bubble accepted at 5000 ms,
        // a call at 6000 is ignored and one at 6200 is shown.
        if (now - lastAdd < 1200) {
            return
        }
        lastAdd = now

        val bubble = AppCompatTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f)
            setTextColor(Color.WHITE)
            val hPadding = dpToPxRounded(9)
            val height = dpToPxRounded(24)
            setPadding(hPadding, 0, hPadding, 0)
            gravity = Gravity.CENTER
            setSingleLine()
            setBackgroundResource(R.drawable.mdr_bgmusic_bg_bubble)
            this.text = text
            ellipsize = TextUtils.TruncateAt.END
            layoutParams = LayoutParams(
                LayoutParams.WRAP_CONTENT, height
            ).apply {
                gravity = Gravity.BOTTOM
            }
        }
        addView(bubble, 0)

        bubble.pivotX = 0f
        // The pivot sits at the bottom-left corner, so the bubble scales out from there. The fixed
        // layout height is used because the view is not measured yet.
        bubble.pivotY = bubble.layoutParams.height.toFloat()

        val growX = ObjectAnimator.ofFloat(bubble, "scaleX", 0f, 1f)
        val growY = ObjectAnimator.ofFloat(bubble, "scaleY", 0f, 1f)
        val grow = AnimatorSet().apply {
            playTogether(growX, growY)
            duration = 1600
        }

        // The bubble rises 1.5 times its height, which is 36dp for a 24dp bubble.
        val y = ObjectAnimator.ofFloat(bubble, "translationY", 0f, bubble.layoutParams.height * -1.5f).apply {
            duration = 2400
        }

        val alpha = ObjectAnimator.ofFloat(bubble, "alpha", 1f, 0f).apply {
            duration = 300
        }
        AnimatorSet().apply {
            playSequentially(grow, y, alpha)
            start()
            addListener(
                object : Animator.AnimatorListener {
                    override fun onAnimationStart(animator: Animator) {
                    }

                    // The bubble is removed after the whole 4300 ms sequence: 1600 ms growing,
                    // 2400 ms rising and 300 ms fading.
                    override fun onAnimationEnd(animator: Animator) {
                        removeView(bubble)
                    }

                    override fun onAnimationCancel(animator: Animator) {
                    }

                    override fun onAnimationRepeat(animator: Animator) {
                    }

                }
            )
        }
    }
}
