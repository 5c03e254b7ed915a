package state

import bus.MarketEventBus

/** The market's purchases under the names the imagery pages read them by: a material bought, a suit bought. */
object PurchaseState {

    fun bought() = MarketEventBus.materialUpdated()

    fun suitBought() = MarketEventBus.suitUpdated()
}
