package com.quanetia.xindao.treasure.townsfolk

import com.quanetia.cookielib.livedata.BaseLiveEvent
import com.quanetia.cookielib.livedata.Store
import com.quanetia.xindao.entity.island.IslandProdBean
import com.quanetia.xindao.entity.island.TownsfolkInfoBean
import com.quanetia.xindao.feature.base.viewmodel.BaseViewModel

/** A resident's file: the resident, the precious things it holds, and the ask to add one. */
class IslandTownsfolkVM : BaseViewModel() {

    val townsfolkInfo = Store<TownsfolkInfoBean>()

    val productList = Store<List<IslandProdBean>>()

    /** The user asks to give the resident a precious thing. */
    val addPropEvent = BaseLiveEvent<Boolean>()

    fun fetchProducts() {
        val id = townsfolkInfo.value?.residentId ?: return
        request({ with(PreciousListLoader(id)) { load() } }, { productList.update(it.orEmpty()) })
    }
}
