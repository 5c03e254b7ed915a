/*
 * Groups recharge and purchase actions as single-method function objects that can be passed
 * wherever a Kotlin function type is expected. They mark product suits as bought or finished, fill
 * a Bundle argument, create the recharge fragment and start a suit purchase through the VIP
 * provider.
 */
package com.quanetia.xindao.visualize.recharge

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.launcher.ARouter
import com.quanetia.util.json.GsonHelper
import com.quanetia.xindao.entity.market.ProdSuitBean
import com.quanetia.xindao.entity.recharge.BuyProdResult
import com.quanetia.xindao.entity.recharge.RechargeItemBean
import com.quanetia.xindao.route.router.IVipProvider

object RechargeHelper {

    /**
     * Adapts helper.synchronize to a (RechargeItemBean) -> Unit so it can be handed out as a
     * per-item callback.
     */
    class SyncRechargeItem(
        private val helper: RechargeHelper,
    ) : (RechargeItemBean) -> Unit {

        override fun invoke(ii: RechargeItemBean) {
            helper.synchronize(ii)
        }
    }

    object Extras {

        /**
         * Both writers use the key "extras_arg" but store different types, a JSON string here and
         * an Int in PutDefaultExtras, so the reader must know which one filled the Bundle.
         */
        class PutResultExtras(private val result: BuyProdResult) : (Bundle) -> Unit {
            override fun invoke(bundle: Bundle) {
                bundle.putString("extras_arg", GsonHelper.toJson(result))
            }
        }

        object PutDefaultExtras : (Bundle) -> Unit {
            override fun invoke(bundle: Bundle) {
                bundle.putInt("extras_arg", 3)
            }
        }
    }


    object RechargeFragmentFactory : () -> Fragment {
        override fun invoke(): Fragment = RechargeFragment()
    }

    /**
     * Sets bought to 1 on the suit and on every product in it; a null productList leaves only the
     * suit marked.
     */
    object MarkBoughtWithItems : (ProdSuitBean) -> Unit {
        override fun invoke(suit: ProdSuitBean) {
            suit.bought = 1
            suit.productList?.forEach {
                it.bought = 1
            }
        }
    }

    object MarkFinished : (ProdSuitBean) -> Unit {
        override fun invoke(suit: ProdSuitBean) {
            suit.finished = 1
        }
    }


    /**
     * Returns early for a suit already marked bought, for example after MarkBoughtWithItems;
     * otherwise the navigation result is cast to IVipProvider, and the cast throws if it is null
     * or another type.
     */
    object VipInitLauncher : (ProdSuitBean) -> Unit {
        override fun invoke(bean: ProdSuitBean) {
            if (bean.bought == 1) return
            (ARouter.getInstance().build("/vip/init")
                .navigation() as IVipProvider).purchaseSuit(bean)
        }
    }
}
