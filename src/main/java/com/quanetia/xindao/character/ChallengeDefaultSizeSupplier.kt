/*
 * Supplies a default size of 60 dp as rounded pixels, recomputed per call.
 */
package com.quanetia.xindao.character

import com.quanetia.util.dpToPxRounded

internal object ChallengeDefaultSizeSupplier : () -> Int {

    override fun invoke(): Int {
        return dpToPxRounded(60)
    }
}
