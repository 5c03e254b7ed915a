package com.quanetia.xindao.route.event

import com.quanetia.cookielib.livedata.BaseLiveEvent
import com.quanetia.xindao.entity.island.PostIslandBean

/** What changed on an island (type 1: its settle state, with the island as it now is). */
class IslandChange(val type: Int, val island: PostIslandBean?)

/** An island change, and where the island stands in the list shown. */
class IslandChangeEvent(val data: IslandChange, val position: Int)

/** The island changes the discover world page's island header (WorldIslandTabVC) follows. */
object IslandEventHub {

    private val flow = BaseLiveEvent<IslandChangeEvent>()

    fun flow() = flow
}
