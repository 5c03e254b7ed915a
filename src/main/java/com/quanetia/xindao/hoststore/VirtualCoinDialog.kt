/*
 * Builds the coin purchase dialog from its arguments: it parses the container from JSON and shows
 * it with its price. The buy button asks BuyContainerVM to buy the container by id, and the dialog
 * closes once buyResult turns true.
 */
package com.quanetia.xindao.hoststore

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.quanetia.cookielib.observe
import com.quanetia.util.json.GsonHelper
import com.quanetia.xindao.entity.mood.ContainerBean
import com.quanetia.xindao.feature.base.ui.dialog.BaseDialogFragment
import com.quanetia.xindao.feature.image.loadImage

/**
 * Buys a mood container of the host store with host coins: the container ("extras_arg", JSON) and
 * its price ("extras_data"); a bought container closes the dialog.
 */
class VirtualCoinDialog : BaseDialogFragment() {

    private val viewModel by lazy { getViewModel(BuyContainerVM::class.java) }

    override val layoutId: Int
        get() = R.layout.mdr_hoststore_dialog_coin

    override fun onViewAttached(view: View, savedInstanceState: Bundle?) {
        super.onViewAttached(view, savedInstanceState)
        // If "extras_arg" is missing, Gson returns a null container for the null string, so no
        // icon or name shows and buy does nothing.
        val container = GsonHelper.gson.fromJson(arguments?.getString("extras_arg"), ContainerBean::class.java)
        view.findViewById<ImageView>(R.id.iv_icon).loadImage(container?.icon)
        view.findViewById<TextView>(R.id.tv_name).text = container?.name
        view.findViewById<TextView>(R.id.tv_price).text = "${arguments?.getInt("extras_data") ?: 0}"
        view.findViewById<View>(R.id.btn_buy).setOnClickListener {
            container?.id?.let { viewModel.buyContainer(it) }
        }
        // Only true closes; dismissAllowingStateLoss also works after state is saved.
        observe(viewModel.buyResult) { if (it == true) dismissAllowingStateLoss() }
    }
}
