/*
 * Fetches a user by uid through the mood service and publishes the result on a store that
 * observers of this view model read.
 */
package com.quanetia.xindao.dailychallenge.album.widget

import com.quanetia.xindao.feature.http.getMoodServiceView
import com.quanetia.cookielib.livedata.Store
import com.quanetia.xindao.entity.user.UserInfoBean
import com.quanetia.xindao.feature.base.viewmodel.BaseViewModel

class UserVM : BaseViewModel() {

    val userInfo = Store<UserInfoBean>()

    fun getUserInfo(uid: String) {
        sendRequest({
            getMoodServiceView().getUserByUuid(uid)
        }, {
            userInfo.emit(it)
        })
    }
}
