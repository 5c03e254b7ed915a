package com.quanetia.xindao.entity

/**
 * A voice room link's quality grade, as the RTC reports it: level 1 (best) to 6 (down), 0 unknown.
 */
data class NetworkGrade(val level: Int = 0) {
    /** Bad (5) or down (6): the room shows its network loading mark. */
    fun isPoor() = level >= 5
}

/** The local user's uplink and downlink grades. */
data class NetworkQuality(val uplink: NetworkGrade? = null, val downlink: NetworkGrade? = null)
