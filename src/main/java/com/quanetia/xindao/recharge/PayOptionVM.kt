/*
 * Holds the available pay channels in a Store. loadPayChannels fills it from rechargeService, and
 * a null response is stored as an empty list.
 */
package com.quanetia.xindao.recharge

import com.quanetia.cookielib.livedata.Store
import com.quanetia.xindao.entity.recharge.PayChannelBean
import com.quanetia.xindao.feature.base.viewmodel.BaseViewModel

class PayOptionVM : BaseViewModel() {

    val channelList = Store<List<PayChannelBean>>()

    fun loadPayChannels() {
        launchRequest({ rechargeService.getPayChannels() }, { channelList.value = it.orEmpty() })
    }
}
