/*
 * Each call adds the same held span builder instance to the end of the given list.
 */
package com.quanetia.xindao.resonance.frag

import android.text.SpannableStringBuilder

class AppendSpanAgain(private val span: SpannableStringBuilder) : (MutableList<CharSequence>) -> Unit {
    override fun invoke(list: MutableList<CharSequence>) {
        list.add(span)
    }
}
