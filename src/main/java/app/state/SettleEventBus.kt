package app.state

import com.quanetia.xindao.route.event.AppEvents

/** The topic settle changes, under the name the topic list reads them by. */
object SettleEventBus {

    val settleEvent get() = AppEvents.topicSettled
}
