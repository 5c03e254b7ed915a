/*
 * Scrolls the dialog's srl_text ScrollView to its bottom and returns what fullScroll returns.
 */
package com.quanetia.xindao.imagery

import android.view.View
import android.widget.ScrollView

suspend fun scrollDown(dialog: BuyImageryDialog): Boolean {
    return (dialog.findViewById(R.id.srl_text) as ScrollView).fullScroll(View.FOCUS_DOWN)
}
