package com.quanetia.xindao.entity

/**
 * A voice room member's audio track: whose it is and whether it is muted.
 */
data class AudioTrackInfo(val userId: String? = null, val trackId: String? = null, private val muted: Boolean = true) {
    fun isMuted() = muted
}
