/*
 * Loads the user's VIP orders for the record screen and publishes them to a store, switching the
 * loading state to an empty view with a record-specific message when no orders arrive.
 */
package com.quanetia.xindao.vip.record

import com.quanetia.cookielib.livedata.Store
import com.quanetia.loading.EmptyConfig
import com.quanetia.loading.LoadingState
import com.quanetia.loading.LoadingStatus
import com.quanetia.xindao.entity.vip.VipOrderBean
import com.quanetia.xindao.feature.base.viewmodel.BaseViewModel
import com.quanetia.xindao.feature.http.rechargeServiceView
import com.quanetia.xindao.vip.R

class VipRecordVM : BaseViewModel() {

    val list = Store<List<VipOrderBean>?>()

    /**
     * Lazy, so a single EmptyConfig is built on first use and shared by the request and the
     * empty-state emission.
     */
    private val emptyConfig by lazy { EmptyConfig(R.drawable.ic_vip_empty_record, "还没有开通会员的记录呢") }

    fun loadOrders(showLoading: Boolean) {
        request(
            { rechargeServiceView.getVipOrders() },
            {
                list.on(it)
                if (it.isNullOrEmpty()) {
                    loadingState.on(LoadingState(LoadingStatus.EMPTY, emptyConfig = emptyConfig))
                }
            },
            showLoading = showLoading,
            emptyConfig = emptyConfig
        )
    }

}
