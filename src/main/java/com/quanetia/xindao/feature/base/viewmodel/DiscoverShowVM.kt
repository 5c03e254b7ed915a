package com.quanetia.xindao.feature.base.viewmodel

import com.quanetia.cookielib.livedata.Store
import com.quanetia.xindao.entity.island.PostIslandBean

/**
 * What the discover page's parts share: whether the page shows, and the islands its tabs list.
 */
class DiscoverShowVM : BaseViewModel() {

    val show = Store(false)

    val islandList = Store<List<PostIslandBean>>()

    fun setShow(shown: Boolean) {
        show.update(shown)
    }
}
