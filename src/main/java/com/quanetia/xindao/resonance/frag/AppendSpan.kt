/*
 * Appends the one span builder it holds to the end of any list passed in.
 */
package com.quanetia.xindao.resonance.frag

import android.text.SpannableStringBuilder

class AppendSpan(private val span: SpannableStringBuilder) : (MutableList<CharSequence>) -> Unit {
    override fun invoke(list: MutableList<CharSequence>) {
        list.add(span)
    }
}
