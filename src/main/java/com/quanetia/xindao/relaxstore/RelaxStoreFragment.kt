/*
 * Holds small helpers that carry store product data into routing and dialog arguments, plus a
 * handler that reacts to a purchase result. The navigation initializers write bean fields into an
 * ARouter Postcard and the bundle initializers write them into a Bundle; their configure and
 * putArgs methods are passed on as callbacks. BuyResultDialogHandler checks that the fragment can
 * show UI, then for result code 13101 looks up a DialogFragmentProvider by route path and shows
 * the created dialog on the host activity. Whether a BuyProdResult is present decides which route
 * and bundle initializer are used.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.quanetia.xindao.relaxstore

import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.launcher.ARouter
import com.quanetia.cookielib.livedata.Store
import com.quanetia.ui.canShow
import com.quanetia.util.dpToPxRounded
import com.quanetia.util.json.toJson
import com.quanetia.xindao.entity.course.MultiStoreProdBean
import com.quanetia.xindao.entity.course.RelaxStoreProdBean
import com.quanetia.xindao.entity.furniture.BalanceAmount
import com.quanetia.xindao.entity.recharge.BuyProdResult
import com.quanetia.xindao.feature.base.ui.dialog.BaseDialogFragment
import com.quanetia.xindao.route.router.base.DialogFragmentProvider
import org.kodein.type.TypeReference

class RelaxStoreFragment : Fragment() {
    /**
     * Computes the pixel size of 90 dp on each call rather than caching it.
     */
    object NinetyProvider : () -> Int {
        override fun invoke(): Int = dpToPxRounded(90)
    }

    /**
     * Subclassing TypeReference keeps the full generic type Store<BalanceAmount> available at
     * runtime, which erasure would otherwise drop.
     */
    class BalanceAmountTypeToken : TypeReference<Store<BalanceAmount>>()

    class CourseIdNavigationInitializer(private val bean: RelaxStoreProdBean) {
        @Suppress("UNUSED_VALUE")
        fun configure(navigation: com.alibaba.android.arouter.facade.Postcard) {
            navigation
                .withString("extras_arg", bean.courseId)
        }
    }
    /**
     * Serializes userEgg to JSON so it travels as a single string extra under "extras_data".
     */
    class UserEggNavigationInitializer(private val bean: MultiStoreProdBean) {
        @Suppress("UNUSED_VALUE")
        fun configure(navigation: com.alibaba.android.arouter.facade.Postcard) {
            navigation
                .withString("extras_data", bean.userEgg.toJson())
        }
    }
    class UserEggNavigationInitializerAlt(private val bean: MultiStoreProdBean) {
        @Suppress("UNUSED_VALUE")
        fun configure(navigation: com.alibaba.android.arouter.facade.Postcard) {
            navigation
                .withString("extras_data", bean.userEgg.toJson())
        }
    }
    /**
     * The whole purchase result travels as a JSON string under "extras_arg" for the lack-balance
     * dialog chosen in handleResult.
     */
    class BuyResultBundleInitializer(private val result: BuyProdResult) {
        @Suppress("UNUSED_VALUE")
        fun putArgs(bundle: android.os.Bundle) {
            bundle
                .putString("extras_arg", result.toJson())
        }
    }

    /**
     * Writes the rarity level as an Int under the same "extras_arg" key, so the receiver must read
     * it with the matching type.
     */
    class RarityLevelBundleInitializer(private val bean: RelaxStoreProdBean) {
        @Suppress("UNUSED_VALUE")
        fun putArgs(bundle: android.os.Bundle) {
            bundle
                .putInt("extras_arg", bean.rarityLevel)
        }
    }

    class EggIdNavigationInitializer(private val bean: MultiStoreProdBean) {
        @Suppress("UNUSED_VALUE")
        fun configure(navigation: com.alibaba.android.arouter.facade.Postcard) {
            navigation
                .withString("extras_arg", bean.getEggId())
            // Always writes -1 under "extras_append" next to the egg id.
            navigation
                .withInt("extras_append", -1)
        }
    }

    class BuyResultDialogHandler(
        private val fragment: com.quanetia.xindao.relaxstore.RelaxStoreFragment,
        private val bean: RelaxStoreProdBean
    ) {
        fun handleResult(
            resultCode: Int,
            buyResult: BuyProdResult?
        ) {
            // Returns early when canShow is false, so requireActivity below is not reached in that
            // case.
            if (!fragment.canShow()) return
            // Any other result code does nothing.
            if (resultCode == 13101) {
                if (buyResult == null) {
                    // Resolve the dialog provider through ARouter
                    val path = "/furniture/nonbalance_dialog"
                    // Both casts here are hard casts, so a provider or dialog of another type
                    // throws.
                    val provider =
                        ARouter.getInstance().build(path).navigation() as DialogFragmentProvider
                    (provider.create(fragment.requireActivity(), RarityLevelBundleInitializer(bean)::putArgs) as BaseDialogFragment)
                        .show(fragment.requireActivity())
                } else {
                    val path = "/recharge/lackBalance"
                    // Unlike the branch above, a created dialog that is not a BaseDialogFragment
                    // is silently not shown.
                    val provider =
                        ARouter.getInstance().build(path).navigation() as DialogFragmentProvider
                    (provider.create(fragment.requireActivity(), BuyResultBundleInitializer(buyResult)::putArgs) as? BaseDialogFragment)
                        ?.show(fragment.requireActivity())
                }
            }
        }
    }
}
