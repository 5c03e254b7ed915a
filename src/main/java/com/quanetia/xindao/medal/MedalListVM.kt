/*
 * Loads one medal category for a list screen. setCategory must be called before initData, which
 * fetches the whole category in one request and publishes it both to the inherited list and to
 * medalsData. Paging is turned off by setting hasMore to false.
 */
package com.quanetia.xindao.medal

import com.quanetia.cookielib.livedata.Store
import com.quanetia.xindao.entity.medal.MedalMetaInfo
import com.quanetia.xindao.feature.base.viewmodel.ListLoadMoreVM
import com.quanetia.xindao.feature.base.viewmodel.LoadState
import com.quanetia.xindao.feature.http.medalServiceView

/** The medals of one category; the whole category comes in one answer. */
class MedalListVM : ListLoadMoreVM<MedalMetaInfo>() {

    private var category = 0

    /** Each loaded list, as it came. */
    val medalsData = Store<List<MedalMetaInfo>>()

    val medalsLive get() = list

    fun setCategory(category: Int) {
        this.category = category
    }

    fun setLoading(showLoading: Boolean) = initData(showLoading)

    override fun initData(showLoading: Boolean) {
        launchRequest(request = { medalServiceView.getMedalList(category) },
            success = {
                hasMore = false
                list.value = ArrayList(it ?: emptyList())
                medalsData.value = it ?: emptyList()
            })
    }

    /**
     * A reload only marks loading as ended and makes no request.
     */
    override fun reload() {
        loadMoreState.value = LoadState.END
    }
}
