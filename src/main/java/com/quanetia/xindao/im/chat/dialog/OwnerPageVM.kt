/*
 * Loads a user's imagery bean by uid through the base request helper and publishes the result in
 * imageryLiveData for observers.
 */
package com.quanetia.xindao.im.chat.dialog

import com.quanetia.cookielib.livedata.Store
import com.quanetia.xindao.entity.imagery.UserImageryBean
import com.quanetia.xindao.feature.base.viewmodel.BaseViewModel

class OwnerPageVM : BaseViewModel() {
    val imageryLiveData = Store<UserImageryBean>()

    fun initData(uid: String?) {
        // A null uid returns at once, so no request is made and the store keeps its current value.
        uid?: return
        request(
                {
                    imageryService.getUserImageryList(uid)
                }, {
            imageryLiveData.update(it)
        })
    }

}
