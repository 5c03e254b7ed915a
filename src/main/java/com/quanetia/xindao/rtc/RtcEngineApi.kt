/*
 * Defines the contract for an audio RTC engine: the engine lifecycle, room membership and role,
 * mic, speaker and volume controls, and mixing an audio file into the stream with loopback and
 * scale. The interface itself enforces no call order, so implementations decide it.
 */
package com.quanetia.xindao.rtc

interface RtcEngineApi {

    abstract fun init()

    fun joinRoom(filePath: String): Boolean

    fun destroyEngine()

    /*
    * 是否进入声网房间（是否登录声网）
    * */
    fun isInRoom(): Boolean

    fun setMute(mute: Boolean)

    fun isMicMuted(): Boolean

    fun setSpeakerphone(open: Boolean)

    fun isSpeakerphoneOn(): Boolean

    fun setVolume(volume: Float)

    fun getVolume(): Float

    /**
     * A caller that omits deInit passes true.
     */
    fun leaveRoom(rid: String?, deInit: Boolean = true)

    fun getRoomId(): String?

    fun getUserVolumes(): MutableMap<out Any, Boolean>?

    fun getStatusResult(): Pair<Boolean, String?>

    fun setUserRole(rid: String, role: Int)

    fun isRecording(): Boolean

    /**
     * A caller that omits the options gets loopback false and cycle -1.
     */
    fun startAudioMix(filePath: String, loopback: Boolean = false, cycle: Int = -1): Boolean
    fun isPlaying(): Boolean

    fun stopAudio()
    fun resumeAudio()

    /**
     * 开启声音回采
     * */
    fun setLoopback(play: Boolean)

    /**
     * 设置混音因子
     * */
    fun setScale(scale: Double)

    fun getScale(): Double
}
