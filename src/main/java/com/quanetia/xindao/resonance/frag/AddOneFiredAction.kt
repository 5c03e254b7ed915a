/*
 * Increments the fired counter on a LatestResonancesResp in place, as a reusable function object.
 */
package com.quanetia.xindao.resonance.frag

import com.quanetia.xindao.entity.resonance.LatestResonancesResp

/** Adds 1 to the fired count. */
internal object AddOneFiredAction : (LatestResonancesResp) -> Unit {
    override fun invoke(modify: LatestResonancesResp) {
        modify.firedCounter += 1
    }
}
