package app.state

import bus.MarketEventBus

/** A material tried on or bought from the try dialog: true to the material, as MarketEventBus carries it. */
object ImageryTryState {

    fun tryResults() = MarketEventBus.materialUpdated()
}
