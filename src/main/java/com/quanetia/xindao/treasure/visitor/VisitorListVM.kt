/*
 * Loads the visitor list from the island API into visitors and writes the first entry's time under
 * island__last_visit.
 */
package com.quanetia.xindao.treasure.visitor

import com.quanetia.cookielib.livedata.Store
import com.quanetia.storage.KeyValueStorage
import com.quanetia.xindao.entity.island.VisitorBean
import com.quanetia.xindao.feature.base.viewmodel.BaseViewModel
import com.quanetia.xindao.feature.http.islandApi

/** Who visited my island; the latest visit seen is kept under "island__last_visit" (VisitorTipsVM's tips). */
class VisitorListVM : BaseViewModel() {

    val visitors = Store<List<VisitorBean>>()

    fun loadVisitors() {
        request({ islandApi().getVisitorList() }, {
            val list = it?.list.orEmpty()
            // When the list is empty, nothing is written and the earlier stored time stays.
            list.firstOrNull()?.let { latest -> KeyValueStorage.write("island__last_visit", latest.time) }
            // A null response or a null list gives an empty list.
            visitors.value = list
        })
    }
}
