/*
 * Increments the fired counter on a LatestResonancesResp by two in place, as a reusable function
 * object.
 */
package com.quanetia.xindao.resonance.frag

import com.quanetia.xindao.entity.resonance.LatestResonancesResp

/** Adds 2 to the fired count. */
internal object AddTwoFiredAction : (LatestResonancesResp) -> Unit {
    override fun invoke(modify: LatestResonancesResp) {
        modify.firedCounter += 2
    }
}
