/*
 * Slides the gift description out with 0f, giving slideOut a listener that makes it invisible.
 */
package com.quanetia.xindao.gift

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.quanetia.animator.slideOut

internal class ShowBubbleContinuation(val dialog: GiftInfoDialog) {
    fun invoke() {
        // The slide runs only for a visible description; an invisible or gone one is left as it
        // is.
        if (dialog.findViewById<AppCompatTextView>(R.id.tv_gift_desc).visibility == View.VISIBLE) {
            dialog.findViewById<AppCompatTextView>(R.id.tv_gift_desc)
                .slideOut(0f, listener = HideDescriptionLambda(dialog)::hideDescription)
        }
    }
}
