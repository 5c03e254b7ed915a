/*
 * Slides the gift description out with 0f and a listener that makes it invisible, whatever its
 * current visibility, unlike ShowBubbleContinuation.
 */
package com.quanetia.xindao.gift

import androidx.appcompat.widget.AppCompatTextView
import com.quanetia.animator.slideOut

internal class ShowDescAnimContinuation(val dialog: GiftInfoDialog) {
    fun invoke() {
        dialog.findViewById<AppCompatTextView>(R.id.tv_gift_desc).slideOut(
            0f,
            listener = HideDescriptionAnimLambda(dialog)::hideDescriptionView
        )
    }
}
