/*
 * Holds shared observable state for the world tab: the selected island, scroll distance and tab
 * visibility, which starts as true.
 */
package com.quanetia.xindao.sea.discover.wolrd

import com.quanetia.cookielib.livedata.Store
import com.quanetia.xindao.entity.island.PostIslandBean
import com.quanetia.xindao.feature.base.viewmodel.BaseViewModel

class WorldViewModel : BaseViewModel() {

    val selectedIsland = Store<PostIslandBean>()
    val scrollDistance = Store<Int>()
    val showTab = Store<Boolean>(true)
}
