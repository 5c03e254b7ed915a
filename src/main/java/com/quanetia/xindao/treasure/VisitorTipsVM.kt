/*
 * Exposes whether a visitor tip should show, by comparing a visit time with the stored last-look
 * time. initCoverTips fetches one visitor entry and passes its time to updateTipsVisibility.
 */
package com.quanetia.xindao.treasure

import com.quanetia.cookielib.livedata.Store
import com.quanetia.storage.getStorageValue
import com.quanetia.xindao.feature.base.viewmodel.BaseViewModel
import com.quanetia.xindao.feature.http.islandApi

class VisitorTipsVM : BaseViewModel() {

    val showTips = Store<Boolean>()

    fun updateTipsVisibility(newTime: Long){
        // With no stored value the default 0 makes any positive visit time show the tip.
        val lastLookTime: Long = getStorageValue("island__last_visit", 0L)
        val isShow = lastLookTime < newTime
        showTips.update(isShow)
    }

    fun initCoverTips() {
        request({
            islandApi().getVisitorList(pageSize = 1)
        }, success = {
            it?.list?.firstOrNull()?.let { bean->
                val visitTime = bean.time
                // A null or empty list leaves showTips unchanged.
                updateTipsVisibility(visitTime)
            }
        }, showLoading = false
        )
    }
}
