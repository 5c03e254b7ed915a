package com.quanetia.xindao.recharge

import com.quanetia.loading.EmptyConfig
import com.quanetia.xindao.entity.recharge.RechargeOrderBean
import com.quanetia.xindao.feature.base.viewmodel.ListLoadMoreVM
import com.quanetia.xindao.feature.http.rechargeServiceView

/**
 * Describe: 支付记录
 */
internal class RecordListVM : ListLoadMoreVM<RechargeOrderBean>() {

    /**
     * 加载充值记录列表
     * @param loading Boolean
     * @param startId String?
     */
    private fun loadRecords(loading: Boolean, startId: String? = null) {
        // loadMore is told whether startId is non-empty, separating a first page from a follow-up
        // page.
        launchRequest({ rechargeServiceView.getOrderList(startId) }, { result ->
            loadMore(result, startId.isNullOrEmpty().not())
        }, showDialog = loading, empty = EmptyConfig())
    }

    override fun initData(loading: Boolean) {
        loadRecords(loading)
    }

    override fun reload() {
        if (hasMore) {
            // The cursor is the last item's id; nothing loads on an empty list or null id.
            list.value?.lastOrNull()?.id?.let { loadRecords(false, it) }
        }
    }
}
