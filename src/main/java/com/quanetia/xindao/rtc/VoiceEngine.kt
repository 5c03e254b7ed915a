package com.quanetia.xindao.rtc

import android.content.Context
import android.media.AudioManager
import android.media.MediaPlayer
import android.os.Build
import com.quanetia.cookielib.DeviceUtils

/**
 * The voice room engine (voice type 2). Without an RTC SDK in this build it carries no voices
 * between users: it keeps the room, role and microphone state that the room shows, routes sound
 * to the speaker, and plays the room's music mix on the device.
 */
class VoiceEngine : RtcEngineApi {
    private var roomId: String? = null
    private var role = 0
    private var muted = true
    private var loopback = false
    private var volume = 0.5f
    private var scale = 1.0
    private var mixPath: String? = null
    private var player: MediaPlayer? = null

    private val audioManager get() = DeviceUtils.getApp().getSystemService(Context.AUDIO_SERVICE) as AudioManager

    /** Stops the music mix. */
    override fun init() {
        player?.release()
        player = null
        mixPath = null
        RtcManager2.isPlaying().postValue(false)
    }

    /** Whether the given file is the mix now playing. */
    override fun joinRoom(filePath: String): Boolean = filePath == mixPath && isPlaying()

    override fun destroyEngine() {
        init()
        roomId = null
    }

    override fun isInRoom(): Boolean = roomId != null

    override fun setMute(mute: Boolean) {
        muted = mute
        RtcManager2.micState().postValue(if (mute) 0 else 1)
    }

    override fun isMicMuted(): Boolean = muted

    override fun setSpeakerphone(open: Boolean) {
        audioManager.isSpeakerphoneOn = open
    }

    override fun isSpeakerphoneOn(): Boolean = audioManager.isSpeakerphoneOn

    override fun setVolume(volume: Float) {
        this.volume = volume
        player?.setVolume(volume, volume)
    }

    override fun getVolume(): Float = volume

    override fun leaveRoom(rid: String?, deInit: Boolean) {
        roomId = null
        muted = true
        RtcManager2.micState().postValue(0)
        if (deInit) init()
    }

    override fun getRoomId(): String? = roomId

    /** Who is speaking: only the local user, while in the room with the microphone open. */
    override fun getUserVolumes(): MutableMap<out Any, Boolean> = mutableMapOf<Any, Boolean>("local" to isRecording())

    override fun getStatusResult(): Pair<Boolean, String?> = (player != null) to mixPath

    /** Enters room [rid] in [role]; a listener (role 0) has the microphone off. */
    override fun setUserRole(rid: String, role: Int) {
        roomId = rid
        this.role = role
        if (role == 0) muted = true
    }

    override fun isRecording(): Boolean = isInRoom() && role != 0 && !muted

    /** Plays [filePath] as the room's music; cycle -1 loops it. */
    override fun startAudioMix(filePath: String, loopback: Boolean, cycle: Int): Boolean {
        init()
        this.loopback = loopback
        return try {
            // Held at once, so that the init() below releases a player that fails to start
            MediaPlayer().also { player = it }.apply {
                setDataSource(filePath)
                isLooping = cycle == -1
                setVolume(volume, volume)
                prepare()
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) playbackParams = playbackParams.setSpeed(scale.toFloat())
                start()
            }
            mixPath = filePath
            RtcManager2.isPlaying().postValue(true)
            true
        } catch (e: Exception) {
            init()
            false
        }
    }

    override fun isPlaying(): Boolean = player?.isPlaying == true

    override fun stopAudio() {
        player?.pause()
        RtcManager2.isPlaying().postValue(false)
    }

    override fun resumeAudio() {
        player?.start()
        if (player != null) RtcManager2.isPlaying().postValue(true)
    }

    override fun setLoopback(play: Boolean) {
        loopback = play
    }

    override fun setScale(scale: Double) {
        this.scale = scale
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) player?.let { it.playbackParams = it.playbackParams.setSpeed(scale.toFloat()) }
    }

    override fun getScale(): Double = scale
}
