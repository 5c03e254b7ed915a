/*
 * Supplies 30 dp as rounded pixels, recomputed on every call.
 */
package com.quanetia.xindao.home

import com.quanetia.util.dpToPxRounded

internal object IntegerThirtyProvider : () -> Int {
    override fun invoke() = 30.dpToPxRounded()
}
