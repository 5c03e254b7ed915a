/*
 * Makes the dialog's gift description invisible; ShowBubbleContinuation passes this as its
 * slideOut listener, and the view argument is unused.
 */
package com.quanetia.xindao.gift

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.quanetia.cookielib.makeInvisible

internal class HideDescriptionLambda(val dialog: GiftInfoDialog) {
    fun hideDescription(clickedView: View) {
        dialog.findViewById<AppCompatTextView>(R.id.tv_gift_desc).makeInvisible()
    }
}
