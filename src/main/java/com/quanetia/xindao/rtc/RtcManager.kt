/*
 * Holds at most one RtcEngineApi and forwards each call to it. setVoiceType creates a VoiceEngine
 * only for type 2, and joinRoom relies on it before setting the role. leaveRoom drops the engine.
 * With no engine, getters return fixed fallbacks such as false, null, 1.0, 0.5f, or true for mute.
 * Only setVoiceType, joinRoom and playFile are synchronized.
 */
package com.quanetia.xindao.rtc

object RtcManager {

    private var engine: RtcEngineApi? = null

    @Synchronized
    fun setVoiceType(type: Int? = null) {
        // Only voice type 2 has an engine; switching to it replaces any other engine
        when (type) {
            2 -> {
                // An existing VoiceEngine is kept, so repeated calls do not recreate it.
                if (engine !is VoiceEngine) {
                    engine?.leaveRoom(null, true)
                    VoiceEngine().apply {
                        engine = this
                        stopAudio()
                    }
                }
            }
        }
    }

    @Synchronized
    fun joinRoom(rid: String, role: Int, type: Int = 2) {
        // Other types leave the current engine, possibly null, and then the role call is skipped.
        setVoiceType(type)
        engine?.setUserRole(rid, role)
    }

    fun getCurVoiceType(): Int? = when (engine) {
        is VoiceEngine -> 2
        else -> null
    }

    fun leaveRoom(rid: String?, deInit: Boolean = true) {
        // A null rid leaves any current room. A non-null rid must match: with current room "a",
        // rid "b" returns early.
        if (getCurRoomId() != rid && rid != null) return
        engine?.leaveRoom(rid, deInit)
        // The reference is cleared even when deInit is false.
        engine = null
    }

    @Synchronized
    fun playFile(filePath: String?, loopback: Boolean = false, cycle: Int = -1): Boolean =
        filePath?.let {
            engine?.startAudioMix(filePath, loopback, cycle)
        } ?: false

    fun setPublishing(open: Boolean) {
        engine?.setSpeakerphone(open)
    }

    fun getPlaybackScale(): Double {
        return engine?.getScale() ?: 1.0
    }

    fun getMultiMode(): Boolean? {
        return engine?.isSpeakerphoneOn()
    }

    fun hasPublished(): Boolean {
        return engine?.isPlaying() ?: false
    }

    fun isOpenMic(): Boolean {
        return engine?.isInRoom() ?: false
    }

    fun setLoopback(play: Boolean) {
        engine?.setLoopback(play)
    }

    fun getMixAudio(): String? {
        // This is the second element of the status pair; isMixingMusic reads the first.
        return engine?.getStatusResult()?.second
    }

    fun getPlayMode(): Boolean? {
        return engine?.isRecording()
    }

    fun isLocalMuted(): Boolean {
        // With no engine, the mic counts as muted.
        return engine?.isMicMuted() ?: true
    }

    fun stopMixingMusic() {
        engine?.init()
    }

    fun isPlaying(sound: String?): Boolean {
        return sound?.let { engine?.joinRoom(it) } ?: false
    }

    fun getMixMusicVolume(): Float {
        return engine?.getVolume() ?: 0.5f
    }

    fun getCurRoomId(): String? {
        return engine?.getRoomId()
    }

    fun stopEngine() {
        // Unlike leaveRoom, this keeps the engine reference.
        engine?.destroyEngine()
    }

    fun setMixMusicVolume(volume: Float) {
        engine?.setVolume(volume)
    }

    fun setMute(mute: Boolean) {
        engine?.setMute(mute)
    }

    fun setPlaybackScale(scale: Double) {
        engine?.setScale(scale)
    }

    fun getUserVolumes(): MutableMap<out Any, Boolean>? {
        return engine?.getUserVolumes()
    }

    fun isMixingMusic(): Boolean {
        return engine?.getStatusResult()?.first ?: false
    }

    fun resumeRoom() {
        engine?.resumeAudio()
    }
}
