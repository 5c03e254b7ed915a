/*
 * Handles a successful purchase from a BuyImageryDialog. It shows a toast chosen by rarity, and
 * only non-exchange buys refresh the recharge router. It posts a buyResult event with the material
 * and may open an ExchangeSuccessDialog. Finally it dismisses the purchase dialog and logs event
 * HZ0008 with the material type. The string argument is not used.
 */
package com.quanetia.xindao.imagery

import android.os.Bundle
import com.alibaba.android.arouter.launcher.ARouter
import com.quanetia.ui.isEnabled
import com.quanetia.util.ToastUtils
import com.quanetia.util.json.toJson
import com.quanetia.xindao.feature.base.utils.dismissDialogSafely
import com.quanetia.xindao.route.event.ImageryEvent
import com.quanetia.xindao.route.router.IFurnitureRouter
import com.quanetia.xindao.route.util.logEvent

internal class PurchaseResultHandler(val dialog: BuyImageryDialog) : (String) -> Unit {

    override fun invoke(it: String) {
        // Rarity level 2 items are exchanged rather than bought
        if (dialog.materialBean?.rarityLevel == 2) {
            ToastUtils.showText("兑换成功")
        } else {
            ToastUtils.showText("购买成功")
            val rechargeRouter =
                ARouter.getInstance().build("/recharge/router").navigation() as IFurnitureRouter
            rechargeRouter.refresh()
        }
        // materialBean must be non-null by now; otherwise the !! throws before the dialog is
        // dismissed or the event logged.
        ImageryEvent.buyResult().post(true to dialog.materialBean!!)
        if (dialog.isEnabled()) {
            val level = dialog.selectedLevel
            // The success dialog appears only when the dialog is enabled and level 2 is selected,
            // and it receives the material as JSON.
            if (level == 2) {
                val bundle = Bundle()
                bundle.putString("extras_arg", dialog.materialBean.toJson())
                val successDialog = ExchangeSuccessDialog()
                successDialog.arguments = bundle
                successDialog.show(dialog.getHostActivity())
            }
        }
        dialog.dismissDialogSafely()
        logEvent("HZ0008", TypeEventParams(dialog))
    }

    private class TypeEventParams(val dialog: BuyImageryDialog) : (MutableMap<String, String>) -> Unit {

        override fun invoke(event: MutableMap<String, String>) {
            // A missing bean or type is recorded as the text null.
            event.put("type", dialog.materialBean?.type.toString())
        }
    }
}
