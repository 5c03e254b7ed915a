/*
 * Marks the stored match as touched by fire, takes its text from the result's content and sets its
 * reveal animation flag.
 */
package com.quanetia.xindao.resonance.frag

import com.quanetia.xindao.entity.mood.CommonResult
import com.quanetia.xindao.entity.resonance.ResonanceMatchBean
import com.quanetia.xindao.entity.resonance.SingleMatchBean

/** Updates touch-fire state on [bean]. */
internal class TouchFireUpdater(
    private val bean: ResonanceMatchBean,
    private val result: CommonResult?
) : (MutableList<SingleMatchBean>) -> Unit {
    override fun invoke(modify: MutableList<SingleMatchBean>) {
        bean.touchFireFlag = 1
        // The text becomes null when the result is null.
        bean.touchFireText = result?.content
        bean.animReveal = true
    }
}
