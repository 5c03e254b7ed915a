package com.quanetia.xindao.market

import com.quanetia.cookielib.livedata.BaseLiveEvent
import com.quanetia.cookielib.livedata.Store
import com.quanetia.xindao.entity.imagery.ImageryMaterialBean
import com.quanetia.xindao.entity.market.MarketBannerMeta
import com.quanetia.xindao.entity.market.ProdSuitBean
import com.quanetia.xindao.feature.base.viewmodel.BaseViewModel
import com.quanetia.xindao.feature.base.viewmodel.LoadState
import com.quanetia.xindao.feature.http.marketServiceView

/**
 * The market page's state, shared by its fragments through the host activity: the imagery list
 * (paged), the recommended furniture suits, the ids whose "new" badge was seen, and the
 * shopkeeper's lines.
 */
class MarketVM : BaseViewModel() {

    private val imageryList = Store<MutableList<ProdSuitBean>>()
    private val loadMoreState = Store<LoadState>()
    private val reload = BaseLiveEvent<Boolean>()
    private val uncap = Store<Boolean>(false)

    /** The market's banners (MarketTvFrag). */
    val banners = Store<List<MarketBannerMeta>>()

    /** The recommended furniture suits. */
    val suits = Store<List<ProdSuitBean>>()

    /** Ids whose new badge the user has seen. */
    val boughtIds = hashSetOf<String?>()

    private var lastSort: Int? = null
    private var cacheId: String? = null
    private var popIndex = 0

    fun suitList() = imageryList

    fun loadState() = loadMoreState

    fun reloadEvent() = reload

    fun newProdIds(): Set<String?> = boughtIds

    /** Whether the shopkeeper takes her cap off: while some listed item is on discount. */
    fun shopkeeperUncap() = uncap

    /** The first page of the imagery list, and the furniture suits. */
    fun loadData() {
        lastSort = null
        cacheId = null
        loadPage(true)
        launchRequest(request = { marketServiceView.getHomeList() }, success = {
            suits.update(it?.list.orEmpty())
            banners.update(it?.banners.orEmpty())
            refreshUncap()
        }, showDialog = false)
    }

    fun loadMore() = loadPage(false)

    private fun loadPage(first: Boolean) {
        launchRequest(request = { marketServiceView.getMarkImageryList(lastSort, cacheId) }, success = { meta ->
            lastSort = meta?.lastSort
            cacheId = meta?.cacheId
            val page = meta?.list.orEmpty()
            imageryList.update(if (first) page.toMutableList() else (imageryList.value.orEmpty() + page).toMutableList())
            loadMoreState.update(if (meta?.hasMore == true) LoadState.COMPLETE else LoadState.END)
            refreshUncap()
        }, error = { _, _ -> loadMoreState.update(LoadState.FAIL) }, showDialog = first)
    }

    private fun refreshUncap() {
        uncap.update((imageryList.value.orEmpty() + suits.value.orEmpty()).any { it.onDiscount })
    }

    /** The next line the shopkeeper says: the recommendations of the listed items in turn. */
    fun nextPopText(): String {
        val texts = (suits.value.orEmpty() + imageryList.value.orEmpty()).mapNotNull { it.recommendText }
            .filter { it.isNotEmpty() }
        if (texts.isEmpty()) return "欢迎光临"
        return texts[popIndex++ % texts.size]
    }

    /** Marks the item's new badge seen; true when it was not seen before. */
    fun markViewed(bean: ProdSuitBean) = boughtIds.add(bean.id)

    fun markNewViewed(bean: ProdSuitBean) = markViewed(bean)

    fun markNewRead(bean: ProdSuitBean) = markViewed(bean)

    /** A suit bought (or changed) elsewhere: the listed copies take its state. */
    fun updateSuit(suit: ProdSuitBean) {
        imageryList.value?.let { list ->
            if (list.replaceById(suit)) imageryList.update(list)
        }
        suits.value?.toMutableList()?.let { list ->
            if (list.replaceById(suit)) suits.update(list)
        }
    }

    fun selectSuit(suit: ProdSuitBean) = updateSuit(suit)

    /** A material bought: its item in the imagery list shows as bought. */
    fun updateMaterial(material: ImageryMaterialBean) {
        val list = imageryList.value ?: return
        list.filter { it.id == material.id }.forEach { it.bought = material.bought }
        imageryList.update(list)
    }

    /** A material changed may complete a suit: the list reloads. */
    fun onMaterialChanged() {
        reload.postEvent(true)
    }

    private fun MutableList<ProdSuitBean>.replaceById(suit: ProdSuitBean): Boolean {
        val index = indexOfFirst { it.id == suit.id }
        if (index < 0) return false
        this[index] = suit
        return true
    }
}
