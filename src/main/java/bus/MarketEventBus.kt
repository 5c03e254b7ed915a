package bus

import com.quanetia.cookielib.livedata.BaseLiveEvent
import com.quanetia.xindao.entity.imagery.ImageryMaterialBean
import com.quanetia.xindao.entity.market.ProdSuitBean

/**
 * The market's events: a material or a suit changed (bought, tried); first tells whether the
 * change applies.
 */
object MarketEventBus {

    private val materialEvent = BaseLiveEvent<Pair<Boolean, ImageryMaterialBean>>()
    private val suitEvent = BaseLiveEvent<Pair<Boolean, ProdSuitBean>?>()

    fun materialUpdated(): BaseLiveEvent<Pair<Boolean, ImageryMaterialBean>> = materialEvent

    fun suitUpdated(): BaseLiveEvent<Pair<Boolean, ProdSuitBean>?> = suitEvent
}
