/*
 * Loads an island's details and builds the page's category tabs from them, keeping the held
 * island's followed flag updated from app state. indexForPage maps a tab tag to its position in
 * that tab list.
 */
package com.quanetia.xindao.tpisland.detail

import com.quanetia.xindao.feature.http.tpIslandServiceView
import app.state.AppState
import collections.firstIndexedMatch
import com.quanetia.cookielib.livedata.Store
import com.quanetia.cookielib.livedata.valueFromWithStore
import com.quanetia.xindao.entity.CategoryBean
import com.quanetia.xindao.entity.intValue
import com.quanetia.xindao.entity.island.PostIslandBean
import com.quanetia.xindao.feature.base.viewmodel.ViewPagerViewModel

class TpIslandDetailVM : ViewPagerViewModel() {

    val categoryList = Store<List<CategoryBean>>()

    // 跟进逻辑: keeps the island's followed flag in sync with the app state
    val island = Store<PostIslandBean>().also {
        it.valueFromWithStore(AppState.storeOwner) { store ->
            if (store.value?.id.isNullOrEmpty() || state.type != 1
                || state.island?.id != store.value?.id
            ) {
                return@valueFromWithStore
            }
            store.modify { bean -> bean.followed = this@valueFromWithStore.followed.intValue() }
        }
    }

    override fun indexForPage(tag: String): Int {
        // Falls back to 0, the first tab, when the list is unset or nothing matches; with ids
        // [-100, -99, 7], tag "7" gives 2.
        val res = categoryList.value?.firstIndexedMatch { it.id.toString() == tag }
        return res?.first ?: 0
    }

    fun loadIsland(id: String) {
        request({ tpIslandServiceView.getIslandDetail(id) }, {
            island.emit(it)
            // Tab order is fixed entries first: "最新" (-100) always, then -99 and -98 only when
            // their flags are set, then the island's own categories. The ids are what indexForPage
            // matches against tags.
            categoryList.emit(mutableListOf<CategoryBean>().apply {
                add(CategoryBean(-100, "最新"))
                if (it?.hasHotFlag == 1) add(CategoryBean(-99, "最热"))
                if (it?.hasChatGroup == true) add(CategoryBean(-98, "交流群"))
                it?.categoryList?.let { list -> addAll(list) }
            })
        })
    }
}
