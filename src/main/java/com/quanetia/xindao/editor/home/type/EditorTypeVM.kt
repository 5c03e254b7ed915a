/*
 * Holds the editor type screen's observable state: two requests, run without a loading indicator,
 * fill the public-publishing flag and the buddy list, and selectOne holds the chosen type,
 * starting at 0.
 */
package com.quanetia.xindao.editor.home.type

import com.quanetia.cookielib.livedata.Store
import com.quanetia.xindao.entity.boolValue
import com.quanetia.xindao.entity.user.BuddyInfoBean
import com.quanetia.xindao.feature.base.viewmodel.BaseViewModel
import com.quanetia.xindao.feature.http.loginServiceView
import com.quanetia.xindao.feature.http.buddyServiceView

class EditorTypeVM : BaseViewModel() {

    val allowPublic by lazy {
        Store<Boolean>()
    }

    val selectOne = Store(0)

    val buddyList = Store<List<BuddyInfoBean>>()

    fun checkTypeStatus() {
        request(showLoading = false, request = {
            loginServiceView.getPublishSwitch()
        }, success = { data ->
            data?.let {
                // A null response leaves allowPublic with no value rather than false.
                allowPublic.update(it.value.boolValue())
            }
        })
    }

    /**
     * A null response publishes an empty list, so observers still receive a value.
     */
    fun getBuddyList() {
        request(showLoading = false, request = {
            buddyServiceView.buddyList()
        }, success = { data ->
            buddyList.update(data ?: emptyList())
        })
    }
}
