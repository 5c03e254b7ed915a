/*
 * Keeps the current townsfolk in an observable Store. loadNewTownsfolk fetches a replacement into
 * that Store. retainTownsfolk sends the current resident's id with a type, then saves the returned
 * talk content to TreasureStore before calling onSuc.
 */
package com.quanetia.xindao.treasure.townsfolk

import com.quanetia.cookielib.livedata.Store
import com.quanetia.xindao.entity.island.TalkContentBean
import com.quanetia.xindao.entity.island.TownsfolkDialogResult
import com.quanetia.xindao.entity.island.TownsfolkInfoBean
import com.quanetia.xindao.feature.base.viewmodel.BaseViewModel
import com.quanetia.xindao.treasure.TreasureStore

abstract class BaseTownsfolkVM : BaseViewModel() {

    val townsfolkInfo = Store<TownsfolkInfoBean>()

    /**
     * 收养or放生村民
     */
    fun retainTownsfolk(type: Int, onSuc: () -> Unit) {
        // Returns silently, never calling onSuc, if no townsfolk is loaded or it has no
        // residentId.
        val data = townsfolkInfo.value ?: return
        val resId = data.residentId ?: return
        request<List<TalkContentBean>>({
            islandService.postRetainTownsfolk(resId, type)
        }) {
            // Only type 1 also posts a TownsfolkDialogResult with code 2 as a live event.
            if (type == 1) {
                TreasureStore.instance.liveEvent().post(TownsfolkDialogResult(2, townsfolkInfo.value, null, null))
            }
            TreasureStore.instance.saveTalkContent(townsfolkInfo.value, it ?: emptyList())
            onSuc()
        }
    }

    /**
     * 换一位居民
     */
    fun loadNewTownsfolk() {
        request<TownsfolkInfoBean>({
            islandService.fetchNewTownsfolk()
        }) {
            townsfolkInfo.update(it)
        }
    }

}
