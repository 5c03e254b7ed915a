package com.quanetia.xindao.feature.base.utils

import android.text.InputFilter
import android.text.Spanned

/**
 * Caps the text at [maxLength] characters; [onExceed] is told after each edit whether input was
 * cut (true) or fits (false).
 */
class MaxLengthInputFilter(
    private val maxLength: Int,
    private val onExceed: (Boolean) -> Unit
) : InputFilter {

    override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence? {
        val keep = maxLength - (dest.length - (dend - dstart))
        return when {
            keep <= 0 -> {
                onExceed(end > start)
                ""
            }
            keep >= end - start -> {
                onExceed(false)
                null
            }
            else -> {
                onExceed(true)
                var cut = start + keep
                // Don't split a surrogate pair.
                if (Character.isHighSurrogate(source[cut - 1])) {
                    cut--
                    if (cut == start) return ""
                }
                source.subSequence(start, cut)
            }
        }
    }
}
