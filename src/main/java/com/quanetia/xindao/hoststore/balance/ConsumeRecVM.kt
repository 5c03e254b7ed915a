package com.quanetia.xindao.hoststore.balance

import com.quanetia.loading.EmptyConfig
import com.quanetia.xindao.entity.StoreRecordBean
import com.quanetia.xindao.feature.base.viewmodel.ListLoadMoreVM
import com.quanetia.xindao.feature.base.viewmodel.LoadState
import com.quanetia.xindao.hoststore.R

class ConsumeRecVM : ListLoadMoreVM<StoreRecordBean>() {

    private fun loadRecords(lastId: String? = null, showLoading: Boolean = false) {
        request(
            { hostShopService.balanceRec(2, lastId) },
            {
                // The second argument is true only when a cursor was sent.
                loadMore(it, !lastId.isNullOrEmpty())
            },
            showLoading = showLoading,
            emptyConfig = EmptyConfig(R.drawable.ic_star_balance_empty, "还没有消耗小云星哦")
        )
    }

    override fun reload() {
        // Requests only while hasMore and the last item has a non-empty id, which is sent as the
        // cursor. Otherwise it marks loading as ended without a request.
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
