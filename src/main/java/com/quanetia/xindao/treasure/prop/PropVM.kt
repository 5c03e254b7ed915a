/*
 * Holds the prop lists for a shop page and an owned page, loaded once by initData and then patched
 * in place after each use or purchase instead of being fetched again. The owned list is filtered
 * from the shop list, so both hold the same item objects. updateLiveData emits true after a full
 * load and false after a local change.
 */
package com.quanetia.xindao.treasure.prop

import com.quanetia.cookielib.livedata.Store
import com.quanetia.loading.LoadingConfig
import com.quanetia.util.ToastUtil
import com.quanetia.xindao.entity.island.PropInfoBean
import com.quanetia.xindao.feature.base.viewmodel.BaseViewModel
import com.quanetia.xindao.feature.http.islandApi

class PropVM : BaseViewModel() {

    //商店道具
    private var shopProps: List<PropInfoBean>? = null

    //已拥有道具
    private var ownedProps: List<PropInfoBean>? = null

    val updateLiveData = Store<Boolean>()

    /**
     * Until initData succeeds both lists are null, so either page gets an empty list.
     */
    fun getPropsByType(type: PropPageType): List<PropInfoBean> {
        return if (type == PropPageType.PAGE_SHOP) {
            shopProps ?: emptyList()
        } else {
            ownedProps ?: emptyList()
        }
    }

    fun useProp(propId: String, onSuccess: () -> Unit) = request({ islandApi().useProp(propId) }, {
        val item = ownedProps?.firstOrNull { it.id == propId }
        ToastUtil.show(item?.usedTips ?: "使用成功")
        // The owned item is also the shop entry, so its shop count drops too; at zero it leaves
        // only the owned list.
        item?.run { size -= 1 }
        if (item?.size == 0) {
            (ownedProps as? ArrayList<PropInfoBean>)?.remove(item)
        }
        updateLiveData.update(false)
        onSuccess()
    }, showLoading = false)

    fun buyProp(propId: String, onSuccess: (Int?) -> Unit) = request({ islandApi().buyProp(propId) }, {
        ToastUtil.show("购买成功")
        //当商铺和已拥有均有的时候，数量同步增长
        //当仅商铺有的时候，已拥有新增道具，并数量增长
        val shopItem = shopProps?.firstOrNull { it.id == propId }
        val ownedItem = ownedProps?.firstOrNull { it.id == propId }
        when {
            // An owned item is the same object as its shop entry, so one increment updates both
            // pages.
            ownedItem != null -> {
                ownedItem.size++
                ownedItem.showIncrease = true
                updateLiveData.update(false)
            }
            shopItem != null -> {
                shopItem.size++
                shopItem.showIncrease = true
                (ownedProps as? ArrayList<PropInfoBean>)?.add(shopItem)
                updateLiveData.update(false)
            }
        }
        onSuccess(shopItem?.loveScore)
    }, showLoading = false)

    fun initData(showVg: Boolean = true) = request({ islandApi().getProps() }, {
        shopProps = it
        ownedProps = it?.filter { item -> item.size > 0 }
        updateLiveData.update(true)
    }, showLoading = showVg, loadingConfig = LoadingConfig())


}
