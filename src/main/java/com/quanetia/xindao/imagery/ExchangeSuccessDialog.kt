/*
 * Shows the name of an exchanged material, parsed from JSON under extras_arg, with a confirm
 * button that closes the dialog.
 */
package com.quanetia.xindao.imagery

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.quanetia.ui.bindClick
import com.quanetia.util.json.GsonHelper
import com.quanetia.xindao.entity.imagery.ImageryMaterialBean
import com.quanetia.xindao.feature.base.ui.dialog.BaseDialogFragment
import com.quanetia.xindao.feature.base.utils.dismissDialogSafely

/**
 * 兑换成功：the exchanged material (JSON under extras_arg) by name.
 */
class ExchangeSuccessDialog : BaseDialogFragment() {

    override val layoutId: Int
        get() = R.layout.mdr_imagery_dialog_exchange_success

    override fun onViewReady(view: View, savedInstanceState: Bundle?) {
        super.onViewReady(view, savedInstanceState)
        // When the parse gives null, the name view just gets null text and the dialog still shows.
        val material = GsonHelper.fromJson<ImageryMaterialBean>(arguments?.getString("extras_arg"))
        view.findViewById<TextView>(R.id.tv_name).text = material?.name
        view.findViewById<Button>(R.id.btn_confirm).bindClick { dismissDialogSafely() }
    }
}
