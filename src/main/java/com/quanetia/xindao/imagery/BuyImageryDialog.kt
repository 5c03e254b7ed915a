/*
 * Previews a material for trying on or buying. The JSON argument is drawn at once. When
 * TryImageryVM's detail arrives, it redraws the preview and restarts the typing animation through
 * show. Buying hands the current material to the view model with result handlers built on this
 * dialog.
 */
package com.quanetia.xindao.imagery

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ScrollView
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import com.alibaba.android.arouter.facade.annotation.Route
import com.quanetia.cookielib.observe
import com.quanetia.ui.bindClick
import com.quanetia.util.json.GsonHelper
import com.quanetia.xindao.entity.imagery.ImageryMaterialBean
import com.quanetia.xindao.feature.base.ui.dialog.BaseDialogFragment
import com.quanetia.xindao.feature.base.utils.dismissDialogSafely
import com.quanetia.xindao.route.router.base.SimpleDialogFragmentProvider
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * 心之衣试穿/购买弹框：the material handed over as JSON under extras_arg previewed on a
 * [DcrImageryView], its text typed out; extras_style 1 (owned) only previews, 2 offers to buy.
 */
class BuyImageryDialog : BaseDialogFragment() {

    @Route(path = "/imagery/try_dialog")
    class Provider : SimpleDialogFragmentProvider<BuyImageryDialog>(BuyImageryDialog::class.java)

    private val tryVM: TryImageryVM by lazy { getViewModel(TryImageryVM::class.java) }

    var materialBean: ImageryMaterialBean? = null

    /** The level bought at: rarity 2 is exchanged for stars. */
    val selectedLevel: Int? get() = materialBean?.rarityLevel

    /** The text's line count at the last scroll. */
    var lineCount = 0

    /** The running typing animation, if any. */
    private var textJob: Job? = null

    override val layoutId: Int
        get() = R.layout.mdr_imagery_dialog_buy

    fun findViewById(id: Int): View = requireView().findViewById(id)

    override fun onViewReady(view: View, savedInstanceState: Bundle?) {
        super.onViewReady(view, savedInstanceState)
        // When parsing gives null, this returns before any click or observer is set, leaving the
        // inflated views untouched.
        val material = GsonHelper.fromJson<ImageryMaterialBean>(arguments?.getString("extras_arg")) ?: return
        materialBean = material
        view.findViewById<TextView>(R.id.tv_name).text = material.name
        view.findViewById<TextView>(R.id.tv_price).text = material.virtualCoin?.toString()
        // Only style 1 hides the buy button. With no extras_style, getInt reads 0, and with no
        // arguments the comparison is against null, so the button stays visible in both cases.
        view.findViewById<Button>(R.id.btn_buy).visibility =
            if (arguments?.getInt("extras_style") == 1) View.GONE else View.VISIBLE
        view.findViewById<Button>(R.id.btn_cancel).bindClick { dismissDialogSafely() }
        view.findViewById<Button>(R.id.btn_buy).bindClick {
            // Reads materialBean at click time, so a buy after the detail arrived uses the
            // server's version.
            tryVM.buy(materialBean ?: return@bindClick, PurchaseResultHandler(this), BuyResultCallback(this))
        }
        observe(tryVM.imageryDetail) { show(it ?: return@observe) }
        // Draws the handed-over data at once, and loadDetail's result later replaces it through
        // the observer above.
        show(material)
        tryVM.loadDetail(material)
    }

    private fun show(material: ImageryMaterialBean) {
        materialBean = material
        requireView().findViewById<DcrImageryView>(R.id.dcr_imagery).setElements(material.list)
        val text = material.text
        requireView().findViewById<ScrollView>(R.id.srl_text).visibility = if (text.isNullOrEmpty()) View.GONE else View.VISIBLE
        // Cancels any earlier typing, so a redraw never has two animations writing the same text
        // view.
        textJob?.cancel()
        if (!text.isNullOrEmpty()) {
            // Restarts the scroll line tracking for the new text.
            lineCount = 0
            textJob = lifecycleScope.launch { textAnim(text.length, requireView().findViewById(R.id.tv_brif), text) }
        }
    }
}
