/*
 * Supplies 48 dp as rounded pixels, recomputed on every call.
 */
package com.quanetia.xindao.home

import com.quanetia.util.dpToPxRounded

internal object IntegerFortyEightProvider : () -> Int {
    override fun invoke() = 48.dpToPxRounded()
}
