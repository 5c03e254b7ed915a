package com.quanetia.xindao.route.event

import bus.MarketEventBus
import com.quanetia.cookielib.livedata.BaseLiveEvent
import com.quanetia.xindao.route.util.lastRsnInfo

/** The latest resonance, as the resonance screens follow it. */
object RsnEvents {

    fun latestResonance() = lastRsnInfo
}

object ResonanceEvent {

    fun observable() = lastRsnInfo
}

/** A day's report shared: the day's timestamp, for the week view to mark. */
object ReportEvents {

    private val shared = BaseLiveEvent<Long?>()

    fun shareEvent() = shared
}

object DayMoodEventHolder {

    fun updates() = ReportEvents.shareEvent()
}

/** The market's suit and material changes (MarketEventBus) under the names callers use. */
object MarketEvent {

    val suitChanged get() = MarketEventBus.suitUpdated()
}

/** A tab of the main page selected: its index, and whether it was already the current one. */
object MainTabEvent {

    private val selected = BaseLiveEvent<Pair<Int, Boolean>>()

    fun tabSelected() = selected
}

object RouteEvent {

    fun suitSelect() = MarketEventBus.suitUpdated()
}

object ImageryEvent {

    fun buyResult() = MarketEventBus.materialUpdated()
}

/** The graph's refresh: a task done (its id) reloads the graph. */
object Events {

    private val refresh = BaseLiveEvent<Int>()

    fun graphRefresh() = refresh
}

class RouteEvents private constructor() {

    fun notifyTask(taskId: Int) = Events.graphRefresh().postEvent(taskId)

    companion object {
        private val instance by lazy { RouteEvents() }

        fun get() = instance
    }
}
