/*
 * Holds the recharge SKU list for the selected type: changeSkuType records the type and calls
 * loadSkuList, which picks one of two rechargeServiceView requests and publishes the result to
 * skuList. Loading does nothing until a type is set.
 */
package com.quanetia.xindao.recharge

import com.quanetia.cookielib.livedata.Store
import com.quanetia.xindao.entity.recharge.RechargeSkuBean
import com.quanetia.xindao.feature.base.viewmodel.BaseViewModel
import com.quanetia.xindao.feature.http.rechargeServiceView

/**
 * 充值 sku 列表
 */
class RechargeSkuVM : BaseViewModel() {

    /// sku 类型
    private var skuType: Int? = null

    /// sku 列表
    val skuList = Store<List<RechargeSkuBean>>()

    /**
     * 切换 sku 类型，类型变化时重新加载列表
     */
    fun changeSkuType(type: Int) {
        // A repeated type, such as 2 then 2 again, skips the reload and its loading indicator.
        if (skuType == null || type != skuType) {
            skuType = type
            loadSkuList(true)
        }
    }

    /**
     * 加载 sku 列表
     */
    fun loadSkuList(showLoading: Boolean, onError: ((code: Int, msg: String) -> Unit)? = null) {
        skuType?.let {
            launchRequest({
                // 类型 3 使用单独的接口
                if (skuType == 3) {
                    rechargeServiceView.getStarfishRechargeSkus()
                } else {
                    rechargeServiceView.getRechargeSkus()
                }
            }, {
                // A null response becomes an empty list, so observers never receive null.
                val list = it.orEmpty()
                skuList.update(list)
            }, { code: Int, msg: String ->
                onError?.invoke(code, msg)
            }, showLoading)
        }
    }

}
