package com.quanetia.xindao.route.event

import com.quanetia.cookielib.livedata.BaseLiveEvent

/**
 * A publish's result (success, the publish type, the result; third 1 for a mood), followed by
 * the resonance scene, the diary lists and the island cover under the names below.
 */
object PublishEvents {

    private val result = BaseLiveEvent<Triple<Boolean, Int?, Any?>>()

    fun rsnResult() = result
}

object MoodEvent {

    fun observable() = PublishEvents.rsnResult()
}

object IslandRefreshEvent {

    fun liveEvent() = PublishEvents.rsnResult()
}
