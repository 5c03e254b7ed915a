/*
 * Loads a furniture suit via BaseViewModel.request and publishes it on furnitureSuitLiveData once
 * initData runs.
 */
package com.quanetia.xindao.recharge

import com.quanetia.cookielib.livedata.ValueLiveData
import com.quanetia.xindao.entity.furniture.FurnitureSuitBean
import com.quanetia.xindao.feature.base.viewmodel.BaseViewModel

class FirstRechargeVM : BaseViewModel() {

    val furnitureSuitLiveData = ValueLiveData<FurnitureSuitBean>()

    /**
     * A null response is never posted, so observers keep the previous value.
     */
    fun initData(isShowLoading: Boolean) {
        request({
            furnitureService.getFurnitureSuit()
        }, { furnitureSuitBean ->
            furnitureSuitBean?.also { furnitureSuitLiveData.post(it) }
        }, showLoading = isShowLoading)
    }
}
