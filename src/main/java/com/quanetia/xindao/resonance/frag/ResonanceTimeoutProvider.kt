package com.quanetia.xindao.resonance.frag

import java.util.concurrent.TimeUnit

/** Returns a duration of five hours in milliseconds. */
internal object ResonanceTimeoutProvider : () -> Long {
    /**
     * 5 × 60 = 300 minutes, which is 18,000,000 milliseconds.
     */
    override fun invoke(): Long = TimeUnit.MINUTES.toMillis("5".toLong() * 60)
}
