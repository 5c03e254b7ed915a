package com.quanetia.xindao.feature.base.viewmodel

import com.quanetia.cookielib.livedata.BaseLiveEvent
import com.quanetia.cookielib.livedata.Store
import com.quanetia.xindao.entity.CategoryBean
import com.quanetia.xindao.entity.island.PostIslandBean

/**
 * The island the discover world page shows (IslandPageVC): whether its category pages have loaded,
 * and the island with the category page in view, told once they have.
 */
class IslandViewModel : BaseViewModel() {

    val tabsLoaded = Store(false)

    val events = BaseLiveEvent<Pair<PostIslandBean, CategoryBean?>>()
}
