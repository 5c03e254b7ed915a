/*
 * Reacts to the result code of a purchase started from a BuyImageryDialog. When the dialog is
 * still clickable and the code is 13101, it picks one of three reactions and then dismisses the
 * dialog. A rarity level 2 item only gets a toast. Otherwise, a null result routes to a no-balance
 * dialog that receives the rarity level, and a non-null result routes to a lack-balance dialog
 * that receives the result as JSON. Both routed dialogs come from a DialogFragmentProvider, and
 * each is given a small function object that fills its Bundle under extras_arg.
 */
package com.quanetia.xindao.imagery

import android.os.Bundle
import com.alibaba.android.arouter.launcher.ARouter
import com.quanetia.ui.isClickable
import com.quanetia.util.ToastUtils
import com.quanetia.util.json.toJson
import com.quanetia.xindao.entity.recharge.BuyProdResult
import com.quanetia.xindao.feature.base.ui.dialog.BaseDialogFragment
import com.quanetia.xindao.feature.base.utils.dismissDialogSafely
import com.quanetia.xindao.route.router.base.DialogFragmentProvider

internal class BuyResultCallback(private val dialog: BuyImageryDialog) :
    (Int, BuyProdResult?) -> Unit {

    override fun invoke(code: Int, result: BuyProdResult?) {
        // Any other code, or a dialog that is not clickable, does nothing at all, so the purchase
        // dialog also stays open.
        if (dialog.isClickable()) {
            // 13101: balance too low for the purchase
            if (code == 13101) {
                if (dialog.materialBean?.rarityLevel == 2) {
                    ToastUtils.showText("你的小云星不足")
                } else if (result == null) {
                    ARouter.getInstance().build("/furniture/nonbalance_dialog").navigation()
                        .let { it as DialogFragmentProvider }
                        .createDialog(dialog.requireActivity(), RarityExtrasBuilder(dialog))
                        .let {
                            (it as BaseDialogFragment).show(dialog.requireActivity())
                        }
                } else {
                    ARouter.getInstance().build("/recharge/lackBalance").navigation()
                        .let { it as DialogFragmentProvider }
                        .createDialog(dialog.getHostActivity(), ResultExtrasBuilder(result))
                        ?.let {
                            // The created dialog is shown only when it is non-null and a
                            // BaseDialogFragment; any other type is silently dropped.
                            if (it is BaseDialogFragment) {
                                it.show(dialog.getHostActivity())
                            }
                        }
                }
                // Runs after whichever of the three branches ran, so the purchase dialog closes
                // whether or not a follow-up dialog appeared.
                dialog.dismissDialogSafely()
            }
        }
    }

    private class ResultExtrasBuilder(val result: BuyProdResult) : (Bundle) -> Unit {

        override fun invoke(bundle: Bundle) {
            bundle.putString("extras_arg", result.toJson())
        }
    }

    private class RarityExtrasBuilder(val dialog: BuyImageryDialog) : (Bundle) -> Unit {

        override fun invoke(bundle: Bundle) {
            // A missing material bean puts 0 rather than leaving the key absent.
            bundle.putInt("extras_arg", dialog.materialBean?.rarityLevel ?: 0)
        }
    }
}
