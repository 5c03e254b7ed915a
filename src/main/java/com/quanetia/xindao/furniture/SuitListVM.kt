package com.quanetia.xindao.furniture

import com.quanetia.cookielib.livedata.BaseLiveEvent
import com.quanetia.cookielib.livedata.Store
import com.quanetia.xindao.entity.furniture.FurnitureRecommendBean
import com.quanetia.xindao.feature.base.viewmodel.BaseViewModel

/**
 * The furniture suits of the suit pages: the list, the suits already looked at (no "new" badge),
 * and the reload after a change.
 */
class SuitListVM : BaseViewModel() {

    val suitList = Store<List<FurnitureRecommendBean>>()

    /** The recommended suits' page reads the same list. */
    val furnitureList get() = suitList

    /** A suit looked at: its row drops the "new" badge. */
    val suitIdChanged = BaseLiveEvent<String>()

    /** Asks the pages to load the suits anew. */
    val refreshEvent = BaseLiveEvent<Boolean>()

    val refreshing get() = refreshEvent

    private val readIds = hashSetOf<String>()

    fun packageIds(): Set<String> = readIds

    fun selectSuit(id: String) {
        if (readIds.add(id)) suitIdChanged.send(id)
    }

    /** Loads the suits; [quiet] keeps a failure's message from showing (a reload after an event). */
    fun reload(showLoading: Boolean = true, quiet: Boolean = false) {
        request({ furnitureService.getSuitList() }, { suitList.update(it?.list.orEmpty()) }, showLoading = showLoading, showToast = !quiet)
    }

    fun loadPage(isRefresh: Boolean) = reload(showLoading = isRefresh)
}
