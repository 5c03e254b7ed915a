package com.quanetia.xindao.rtc

import androidx.lifecycle.MutableLiveData
import com.quanetia.xindao.entity.AudioTrackInfo
import com.quanetia.xindao.entity.NetworkQuality

/**
 * The voice room's state as the room's views read it: each member's audio track, speaking flag and
 * network quality (keyed by user id or by rtc uid), the local microphone (1 open) and network, and
 * whether the room's music plays; the volume and room caches RtcCache clears.
 */
object RtcManager2 {
    private val audioTracks = HashMap<Any?, AudioTrackInfo>()
    private val speakingStates = HashMap<Any?, Boolean>()
    private val remoteNetworkQuality = HashMap<Any?, Int>()
    private val localNetworkQuality = MutableLiveData<NetworkQuality?>()
    private val micState = MutableLiveData(0)
    private val isPlaying = MutableLiveData(false)
    private val isUseScene = MutableLiveData(0)
    private val volumeCache = HashMap<String, Float>()
    private val roomCache = HashMap<String, String>()

    fun audioTracks(): MutableMap<Any?, AudioTrackInfo> = audioTracks
    fun speakingStates(): MutableMap<Any?, Boolean> = speakingStates
    fun remoteNetworkQuality(): MutableMap<Any?, Int> = remoteNetworkQuality
    fun localNetworkQuality() = localNetworkQuality
    fun micState() = micState
    fun isPlaying() = isPlaying
    fun isUseScene() = isUseScene
    fun getVolumeCache(): MutableMap<String, Float> = volumeCache
    fun getRoomCache(): MutableMap<String, String> = roomCache
}
