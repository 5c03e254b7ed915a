package com.quanetia.xindao.route.event

import app.state.AppEventBus
import app.state.AppState

/** Pay results (pay channel to result code: 0 paid, -1 failed, -2 cancelled): the app's pay event. */
object RouteEventBus {
    fun get() = AppState.payEvent
}

/** A group made or joined, with its cause (1 made): the island groups' join event. */
object RouteHolder {
    val groupChanged get() = AppEventBus.get()
}
