/*
 * Loads record pages of kind 1 from balanceRec into a load-more list, passing an empty-state image
 * and message. initData asks for the first page with no cursor; reload asks for the next one after
 * the last loaded item.
 */
package com.quanetia.xindao.hoststore.balance

import com.quanetia.loading.EmptyConfig
import com.quanetia.xindao.entity.StoreRecordBean
import com.quanetia.xindao.feature.base.viewmodel.ListLoadMoreVM
import com.quanetia.xindao.feature.base.viewmodel.LoadState
import com.quanetia.xindao.hoststore.R

class GainRecVM : ListLoadMoreVM<StoreRecordBean>() {

    private fun loadRecords(lastId: String? = null, showLoading: Boolean = false) {
        request(
            { hostShopService.balanceRec(1, lastId) },
            {
                // The flag is true only when a cursor was sent, separating a first page from later
                // ones.
                loadMore(it, !lastId.isNullOrEmpty())
            },
            showLoading = showLoading,
            emptyConfig = EmptyConfig(R.drawable.ic_star_balance_empty, "还没有获得小云星哦")
        )
    }

    override fun reload() {
        // The last item's id is the cursor. An empty list or blank id ends loading without a
        // request.
        if (hasMore && list.value.lastOrNull()?.id.orEmpty().isNotEmpty()) {
            loadRecords(list.value?.lastOrNull()?.id, false)
        } else {
            loadMoreState.value = LoadState.END
        }
    }

    override fun initData(showLoading: Boolean) {
        loadRecords(showLoading = showLoading)
    }
}
