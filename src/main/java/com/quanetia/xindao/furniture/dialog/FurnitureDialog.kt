/*
 * Shows one furniture piece passed in as JSON and acts on it according to whether the caller
 * marked it as owned. The bean comes from extras_data and the owned flag from extras_style. For an
 * owned piece, the single action button routes to the decoration page. Otherwise it buys the piece
 * through FurnitureListVM and opens NoBalanceDialog on failure code 13101.
 */
package com.quanetia.xindao.furniture.dialog

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.quanetia.util.ToastUtils
import com.quanetia.util.json.GsonHelper
import com.quanetia.xindao.entity.furniture.FurnitureBean
import com.quanetia.xindao.feature.base.ui.dialog.BaseDialogFragment
import com.quanetia.xindao.furniture.FurnitureListVM
import com.quanetia.xindao.furniture.R
import com.quanetia.xindao.route.navigation

/**
 * One piece of furniture of a suit (extras_data: the FurnitureBean; extras_style: whether it is
 * owned): its name and price; one not owned is bought, one owned goes to decoration.
 */
class FurnitureDialog : BaseDialogFragment() {

    private val viewModel by lazy { getViewModel(FurnitureListVM::class.java) }

    override val layoutId: Int
        get() = R.layout.mdr_furniture_dialog_furniture

    override fun initView(view: View, savedInstanceState: Bundle?) {
        // A missing or unparsable bean dismisses the dialog before any view is filled.
        val bean = GsonHelper.fromJson(arguments?.getString("extras_data"), FurnitureBean::class.java) ?: return dismissDialog()
        // A missing flag reads as not owned, because only an explicit true counts.
        val owned = arguments?.getBoolean("extras_style") == true
        view.findViewById<TextView>(R.id.tv_name).text = bean.product?.name
        // A missing product or coin value shows 0.
        view.findViewById<TextView>(R.id.tv_price).text = "${bean.product?.virtualCoin ?: 0}"
        view.findViewById<TextView>(R.id.btn_action).apply {
            text = if (owned) "使用" else "购买"
            setOnClickListener {
                if (owned) {
                    navigation(requireActivity(), "/decoration/main") {
                        // The decoration page receives whatever findMatchingBean returns for this
                        // bean, serialized to JSON, not the passed bean itself.
                        withString("extras_data", GsonHelper.toJson(viewModel.findMatchingBean(bean)))
                    }
                    dismissDialog()
                } else {
                    // Success shows a toast and closes the dialog. A failure with any code other
                    // than 13101 leaves the dialog open and shows nothing from here.
                    viewModel.buyProduct(bean, { ToastUtils.showToast("购买成功"); dismissDialog() }, { code, _ ->
                        // 13101: not enough coins
                        if (code == 13101) NoBalanceDialog().showFromActivity(requireActivity())
                    })
                }
            }
        }
    }
}
