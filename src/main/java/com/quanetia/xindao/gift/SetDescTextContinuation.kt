/*
 * When invoked, sets the dialog's gift description text to the builder's current contents.
 */
package com.quanetia.xindao.gift

import androidx.appcompat.widget.AppCompatTextView

internal class SetDescTextContinuation(
    val dialog: GiftInfoDialog,
    val builder: StringBuilder
) {
    fun invoke() {
        dialog.findViewById<AppCompatTextView>(R.id.tv_gift_desc).text = builder
    }
}
