package events

import bus.MarketEventBus
import com.quanetia.cookielib.livedata.BaseLiveEvent

/** The furniture screens' events: suits bought or changed in the market, furniture changed. */
object ChatRouter {

    val suitPurchased get() = MarketEventBus.suitUpdated()

    fun suitUpdates() = MarketEventBus.suitUpdated()

    /** Furniture bought or placed. */
    private val furnitureEvent = BaseLiveEvent<Any?>()

    fun furnitureUpdates() = furnitureEvent
}
