/*
 * Loads task metadata from the island API into two observable stores, the whole metadata and its
 * task list, which callers fill by calling initData.
 */
package com.quanetia.xindao.treasure.mission

import com.quanetia.cookielib.livedata.Store
import com.quanetia.xindao.entity.island.TaskInfoBean
import com.quanetia.xindao.entity.island.TaskRespMeta
import com.quanetia.xindao.feature.base.viewmodel.BaseViewModel
import com.quanetia.xindao.feature.http.islandApi

class MissionVM : BaseViewModel() {

    val listStore = Store<List<TaskInfoBean>>()

    val taskMeta = Store<TaskRespMeta>()

    fun initData(showLoading: Boolean = true) {
        // On success, a null response leaves taskMeta unchanged, while listStore.update still
        // receives the list, which is null in that case.
        request({ islandApi().getTaskMeta() }, showLoading = showLoading, success = {
            it?.let { taskMeta.value = it }
            listStore.update(it?.list)
        })
    }

}
