/*
 * Provides a lazily created, synchronized singleton whose clearCaches empties the volume and room
 * caches held by RtcManager2.
 */
package com.quanetia.xindao.rtc

class RtcCache {

    companion object {
        private val lazyInstance = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { RtcCache() }
        val instance get() = lazyInstance.value
    }

    fun clearCaches() {
        RtcManager2.getVolumeCache().clear()
        RtcManager2.getRoomCache().clear()
    }

}
