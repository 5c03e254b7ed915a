package com.quanetia.xindao.resource.kitty

import android.os.SystemClock
import kotlin.random.Random
import kotlin.random.asKotlinRandom

object ElapseRandomHolder {
    // Seeded with the time since boot
    val elapseRandom: Random by lazy {
        // The seed is fixed, in milliseconds, at first access, not when the object loads.
        java.util.Random(SystemClock.elapsedRealtime()).asKotlinRandom()
    }
}
