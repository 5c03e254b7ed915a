package com.quanetia.xindao.route.event

import app.state.MusicPlaybackState
import com.quanetia.cookielib.livedata.BaseLiveEvent
import com.quanetia.cookielib.livedata.Store
import com.quanetia.xindao.entity.article.MultiContentBean

/**
 * The mood and scene events the diary, the resonance scene and the challenge screens share:
 * a mood changed (liked, deleted), a publish finished, the scene music.
 */
object EventBusHolder {

    /** A mood that changed: liked or unliked, deleted (type 1 carries the mood). */
    private val contentChanged = BaseLiveEvent<MultiContentBean>()

    val moodDeleted get() = contentChanged

    fun events() = contentChanged

    fun navigate(bean: MultiContentBean) = contentChanged.postEvent(bean)

    /** A publish's result: success, the publish type, the result (third 1 for a mood). */
    fun loginEvent() = PublishEvents.rsnResult()

    /** Set while the user has paused the music. */
    private val paused = Store(false)

    fun musicPaused() = paused

    /** Set while a sub-scene is open over the resonance scene. */
    var subScene = false

    fun inSubScene() = subScene

    /** The scene's music to play: state (0 plays) to the scene. */
    fun sceneMusic() = MusicPlaybackState.liveEvent
}
