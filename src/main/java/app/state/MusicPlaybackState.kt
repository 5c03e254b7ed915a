package app.state

import com.quanetia.cookielib.livedata.BaseLiveEvent
import com.quanetia.cookielib.livedata.Store
import com.quanetia.xindao.entity.group.EnvSceneBean

/**
 * 持有音乐播放的状态和事件
 */
object MusicPlaybackState {

    val liveEvent = BaseLiveEvent<Pair<Int, EnvSceneBean>>()
    var liveMusic: Pair<Int, EnvSceneBean>? = null

    // 闲聊歌曲
    val chatEvent = BaseLiveEvent<Triple<Int, EnvSceneBean, Int?>>()
    var chatMusic: Triple<Int, EnvSceneBean, Int?>? = null

    /**
     * True unless the first element is 2, so a null chatMusic also counts as not stopped.
     */
    val chatMusicNoStop: Boolean get() = chatMusic?.first != 2
    /**
     * Only a first element of 0 means playing; a null chatMusic reads as not playing.
     */
    val chatMusicPlaying: Boolean get() = chatMusic?.first == 0
    /**
     * Same rule for liveMusic: 0 means playing, null means not.
     */
    val liveMusicPlaying: Boolean get() = liveMusic?.first == 0
    /**
     * Same rule as chatMusicNoStop for liveMusic: true unless the first element is 2 (stopped).
     */
    val isLiveMusicStopped: Boolean get() = liveMusic?.first != 2

    // 本地声音
    val localEvent = BaseLiveEvent<Pair<Int, Int>>()
    var localSound: Pair<Int, Int>? = null

    // 音乐播放状态
    val musicStat = Store<Boolean>(false)

    /** musicStat under the chat screens' name. */
    val musicPlaying get() = musicStat

    /** The chat's song is stopped (first element 2). */
    val isChatMusicStopped: Boolean get() = !chatMusicNoStop

    /** The chat screens' scene music commands: (code, scene music, chat type). */
    val chatMusicEvent = BaseLiveEvent<Triple<Int, String, Int?>>()

    // 音乐播放出错
    val musicError = BaseLiveEvent<Pair<String, String?>>()

    // 跳转的播放位置
    val seekPosition = BaseLiveEvent<Long>()

    // 音乐播放进度
    val musicProgress = Store<Pair<Long, Long>>()
    // 是否进行重复播放
    val loopUnlimited = Store(true)
    val loopEnabled get() = loopUnlimited
    // 音量
    val volumeEvent = BaseLiveEvent<Float>()
}
