/*
 * Loads a user's group metadata by uuid through the island service and publishes it in the
 * islandMeta store, with no loading indicator or error toast.
 */
package com.quanetia.xindao.tpisland.chat

import com.quanetia.xindao.feature.http.getTpIslandServiceView
import com.quanetia.cookielib.livedata.Store
import com.quanetia.xindao.entity.island.UserGroupMeta
import com.quanetia.xindao.feature.base.viewmodel.BaseViewModel

class UserGroupVM : BaseViewModel() {

    val islandMeta = Store<UserGroupMeta>()

    fun initData(uuid: String) {
        request({ getTpIslandServiceView().getUserGroup(uuid) }, {
            islandMeta.update(it)
        }, showLoading = false, showToast = false)
    }
}
