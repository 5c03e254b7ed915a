/*
 * Loads the categories of one island through tpIslandServiceView and posts them into list for
 * observers.
 */
package com.quanetia.xindao.post.editor

import com.quanetia.cookielib.livedata.Store
import com.quanetia.loading.EmptyConfig
import com.quanetia.xindao.entity.CategoryBean
import com.quanetia.xindao.feature.base.viewmodel.BaseViewModel
import com.quanetia.xindao.feature.http.tpIslandServiceView

class SectionVM : BaseViewModel() {

    /** 分区列表 */
    val list = Store<List<CategoryBean>>()

    fun getSectionList(islandId: String) {
        request(request = { tpIslandServiceView.getCategoryList(islandId) }, success = {
            list.post(it.orEmpty())
        }, showLoading = true, emptyConfig = EmptyConfig())
    }

}
