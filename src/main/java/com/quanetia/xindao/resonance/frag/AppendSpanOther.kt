/*
 * Adds its stored span to the end of the list, so repeated calls add the same object again.
 */
package com.quanetia.xindao.resonance.frag

import android.text.SpannableStringBuilder

class AppendSpanOther(private val span: SpannableStringBuilder) : (MutableList<CharSequence>) -> Unit {
    override fun invoke(list: MutableList<CharSequence>) {
        list.add(span)
    }
}
