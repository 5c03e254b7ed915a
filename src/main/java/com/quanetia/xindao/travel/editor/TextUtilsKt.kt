/*
 * Measures text length, counting each line except the last as at most 15 characters, then logs and
 * returns the sum.
 */
package com.quanetia.xindao.travel.editor

import timber.log.Timber

fun CharSequence.lineLength(): Int {
    val lines = lines()
    val lastIndex = lines.lastIndex
    var length = 0
    // every line but the last counts at most 15 characters
    lines.forEachIndexed { index, line ->
        length = if (index == lastIndex) {
            length + line.length
        } else if (line.length <= 15) {
            length + line.length
        } else {
            // For "abc", a 20-character line, then "xy", the sum is 3 + 15 + 2 = 20.
            length + 15
        }
    }
    Timber.d("LineInputFilter:lineLength: $length")
    return length
}
