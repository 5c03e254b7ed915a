/*
 * Holds the hot-comment list for a screen and refreshes it from tpIslandServiceView through the
 * base request helper.
 */
package com.quanetia.xindao.tpisland.hot

import com.quanetia.xindao.feature.http.tpIslandServiceView
import com.quanetia.cookielib.livedata.Store
import com.quanetia.loading.EmptyConfig
import com.quanetia.xindao.entity.island.HotCommentBean
import com.quanetia.xindao.feature.base.viewmodel.BaseViewModel

class HotContentVM : BaseViewModel() {

    val dataList = Store<List<HotCommentBean>>()

    fun loadData(id: String?, type: Int, loading: Boolean = true) {
        // A null response is published as an empty list; the error callback does nothing, so
        // dataList keeps its last value on failure.
        request(
            request = { tpIslandServiceView.getHotComments(id, type) },
            success = { dataList.update(it ?: emptyList()) },
            error = { _, _ -> },
            showLoading = loading,
            emptyConfig = EmptyConfig()
        )
    }
}
