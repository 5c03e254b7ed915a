/*
 * Previews a suit passed as JSON under extras_arg and lets the user buy it. The views fill from
 * the view model's suitInfo once loadSuitInfo runs: title, cost, a dressed preview and a buy
 * button that hides when the suit is already bought (bought == 1). A purchase toasts and closes
 * the dialog. A failure with code 13101 and a result opens the recharge dialog with that result
 * and closes this one.
 */
package com.quanetia.xindao.imagery

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.quanetia.cookielib.observe
import com.quanetia.cookielib.observe
import com.quanetia.ui.bindClick
import com.quanetia.util.ToastUtils
import com.quanetia.util.json.GsonHelper
import com.quanetia.util.json.toJson
import com.quanetia.xindao.entity.market.ProdSuitBean
import com.quanetia.xindao.feature.base.ui.dialog.BaseDialogFragment
import com.quanetia.xindao.feature.base.utils.dismissDialogSafely
import com.quanetia.xindao.route.router.base.DialogFragmentProvider
import com.quanetia.xindao.route.router.base.SimpleDialogFragmentProvider

/**
 * 心衣套装弹框：the suit handed over as JSON under extras_arg, its materials previewed on a
 * [DcrImageryView], bought through [ImagerySuitVM].
 */
class ImagerySuitDialog : BaseDialogFragment() {

    @Route(path = "/imagery/suit_dialog")
    class Provider : SimpleDialogFragmentProvider<ImagerySuitDialog>(ImagerySuitDialog::class.java)

    private val viewModel: ImagerySuitVM by lazy { getViewModel(ImagerySuitVM::class.java) }

    override val layoutId: Int
        get() = R.layout.mdr_imagery_dialog_suit

    override fun onViewReady(view: View, savedInstanceState: Bundle?) {
        super.onViewReady(view, savedInstanceState)
        // Without a parseable suit, nothing is set up: no observer, no click handlers and no load.
        val suit = GsonHelper.fromJson<ProdSuitBean>(arguments?.getString("extras_arg")) ?: return
        observe(viewModel.suitInfo) {
            view.findViewById<TextView>(R.id.tv_title).text = it.name
            view.findViewById<TextView>(R.id.tv_suit_cost).text = "${it.virtualCoin}"
            // Each material adds its element list to one flat list, so two materials of 3 and 2
            // elements give the preview 5 elements.
            view.findViewById<DcrImageryView>(R.id.dcr_imagery).setElements(it.list?.flatMap { m -> m.list.orEmpty() })
            view.findViewById<Button>(R.id.btn_confirm).visibility = if (it.bought == 1) View.GONE else View.VISIBLE
        }
        view.findViewById<Button>(R.id.btn_cancel).bindClick { dismissDialogSafely() }
        view.findViewById<Button>(R.id.btn_confirm).bindClick {
            viewModel.buyImagerySuit({
                ToastUtils.showText("购买成功")
                dismissDialogSafely()
            }, { code, result ->
                // 13101: balance too low, the recharge dialog takes the result
                if (code == 13101 && result != null) {
                    (ARouter.getInstance().build("/recharge/lackBalance").navigation() as DialogFragmentProvider)
                        .create(requireActivity()) { putString("extras_arg", result.toJson()) }
                        .let { (it as? BaseDialogFragment)?.show(requireActivity()) }
                    // Only the 13101 case closes the dialog; any other failure code leaves it open
                    // for another try.
                    dismissDialogSafely()
                }
            })
        }
        // Runs after the observer is attached, so the loaded info reaches the views.
        viewModel.loadSuitInfo(suit)
    }
}
