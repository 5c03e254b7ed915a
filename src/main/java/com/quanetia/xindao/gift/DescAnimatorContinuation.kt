/*
 * Looks up the gift description text view in the dialog and returns the pulse animator built for
 * it.
 */
package com.quanetia.xindao.gift

import android.animation.Animator
import androidx.appcompat.widget.AppCompatTextView
import com.quanetia.animator.pulseAnimator

internal class DescAnimatorContinuation(val dialog: GiftInfoDialog) {
    fun invoke(): Animator? {
        return dialog.findViewById<AppCompatTextView>(R.id.tv_gift_desc).pulseAnimator()
    }
}
