/*
 * Shows a product from the JSON in extras_data and buys it for the current resident. The resident
 * is read at tap time from the activity-scoped IslandTownsfolkVM. A purchase goes through
 * StoreVM.buyProd only when that resident has a residentId, and the dialog closes on success or on
 * cancel.
 */
package com.quanetia.xindao.treasure.store

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.quanetia.cookielib.getViewModel
import com.quanetia.util.ToastUtils
import com.quanetia.util.json.GsonHelper
import com.quanetia.xindao.entity.island.IslandProdBean
import com.quanetia.xindao.feature.base.ui.dialog.BaseDialogFragment
import com.quanetia.xindao.treasure.R
import com.quanetia.xindao.treasure.townsfolk.IslandTownsfolkVM

/** Buying a product of the island store (extras_data: the IslandProdBean) for the resident shown. */
class BuyProdDialog : BaseDialogFragment() {

    /**
     * StoreVM comes from the activity, so it is shared with other screens of the same activity.
     */
    private val storeVm by lazy { requireActivity().getViewModel(StoreVM::class.java) }

    override val layoutId: Int
        get() = R.layout.mdr_island_treasure_dialog_buy_prod

    override fun initView(view: View, savedInstanceState: Bundle?) {
        // If the JSON is missing or cannot be parsed, the dialog closes without showing anything.
        val prod = GsonHelper.fromJson(arguments?.getString("extras_data"), IslandProdBean::class.java) ?: return dismissDialog()
        view.findViewById<TextView>(R.id.tv_prod_name).text = prod.name
        // The price is virtualCoin, shown as 0 when null.
        view.findViewById<TextView>(R.id.tv_prod_price).text = "${prod.virtualCoin ?: 0}"
        view.findViewById<View>(R.id.btn_buy).setOnClickListener {
            // The resident is looked up on each tap, so the buy always uses the latest value of
            // townsfolkInfo.
            val townsfolk = requireActivity().getViewModel(IslandTownsfolkVM::class.java).townsfolkInfo.value
            // When there is no resident or no residentId, a toast is shown and nothing is bought.
            if (townsfolk?.residentId == null) {
                ToastUtils.showText("居民数据出错")
                return@setOnClickListener
            }
            // The dialog closes only through onSuccess, so a failed purchase leaves it open.
            storeVm.buyProd(prod, townsfolk, onSuccess = { dismissDialog() })
        }
        view.findViewById<View>(R.id.btn_cancel).setOnClickListener { dismissDialog() }
    }
}
