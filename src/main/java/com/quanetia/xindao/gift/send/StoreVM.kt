/*
 * Holds the gift list in a Store and fills it from the warm gift service when initData is called.
 */
package com.quanetia.xindao.gift.send

import com.quanetia.cookielib.livedata.Store
import com.quanetia.xindao.entity.gift.WarmGiftBean
import com.quanetia.xindao.feature.base.viewmodel.BaseViewModel

class StoreVM : BaseViewModel() {

    val giftList = Store<List<WarmGiftBean>>()

    fun initData() {
        request({ warmGiftService.getGiftList() }, {
            giftList.update(it.orEmpty())
        })
    }
}
