/*
 * When invoked, shows the builder's current text in the dialog's greeting view.
 */
package com.quanetia.xindao.gift

import com.quanetia.widgets.text.DashLinedTextView

internal class GreetingTextContinuation(
    val dialog: GiftInfoDialog,
    val builder: StringBuilder
) {
    fun invoke() {
        dialog.findViewById<DashLinedTextView>(R.id.tv_greeting).setText(builder)
    }
}
