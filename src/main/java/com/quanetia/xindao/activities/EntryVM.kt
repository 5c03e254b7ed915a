/*
 * Fetches the activities entry with no loading dialog and no error toast, and pushes each
 * successful result into entryData for observers.
 */
package com.quanetia.xindao.activities

import com.quanetia.cookielib.livedata.Store
import com.quanetia.xindao.entity.ActivitiesEntryBean
import com.quanetia.xindao.feature.base.viewmodel.BaseViewModel

/**
 * 活动入口
 */
class EntryVM : BaseViewModel() {

    val entryData = Store<ActivitiesEntryBean>()

    fun requestData() {
        launchRequest({ activityService.getActivitiesEntry() }, {
            entryData.update(it)
        }, showDialog = false, showToast = false)
    }
}
