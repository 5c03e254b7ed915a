/*
 * Opens a balance dialog after a course purchase fails. BuyResultHandler gets a result code and an
 * optional purchase result, and acts only on code 13101 while the fragment is alive. It fetches a
 * dialog provider by route path through ARouter and gives it a handler that fills the dialog's
 * Bundle under the key extras_arg.
 */
package com.quanetia.xindao.course

import android.os.Bundle
import com.alibaba.android.arouter.launcher.ARouter
import com.quanetia.ui.isAlive
import com.quanetia.util.json.toJson
import com.quanetia.xindao.entity.course.CourseDetailBean
import com.quanetia.xindao.entity.recharge.BuyProdResult
import com.quanetia.xindao.feature.base.ui.dialog.BaseDialogFragment
import com.quanetia.xindao.route.router.base.DialogFragmentProvider

/**
 * @Despciption 兑换结果处理
 */
internal class BuyResultHandler(private val frag: CourseMenuFrag, private val bean: CourseDetailBean): (Int, BuyProdResult?) -> Unit  {
    /**
     * The code and fragment are checked first, and the course bean is used only when the purchase
     * result is null.
     */
    override fun invoke(resultCode: Int, buyResult: BuyProdResult?) {
        if (!frag.isAlive() || resultCode != 13101) {
            // 页面已失效或不是余额不足的错误码时不处理
            return
        }

        // With no purchase result, the no-balance dialog gets the course bean; otherwise, the
        // lack-balance dialog gets the result itself.
        if (buyResult == null) {
            ((ARouter.getInstance().build("/furniture/nonbalance_dialog").navigation() as DialogFragmentProvider)
                .createDialog(frag.requireActivity(), NonBalanceHandler(bean)) as BaseDialogFragment)
                .show(frag.requireActivity())
        } else {
            ((ARouter.getInstance().build("/recharge/lackBalance").navigation() as DialogFragmentProvider)
                .createDialog(frag.hostActivity, LackBalanceHandler(buyResult)) as? BaseDialogFragment)
                ?.show(frag.hostActivity)
        }
    }
}

/** The no-balance dialog's arguments: the course's currency (its rarity level). */
internal class NonBalanceHandler(private val bean: CourseDetailBean) : (Bundle) -> Unit {
    /**
     * A null rarity level is stored as 0.
     */
    override fun invoke(bundle: Bundle) = bundle.putInt("extras_arg", bean.rarityLevel ?: 0)
}

/** The lack-balance dialog's arguments: the purchase result as JSON. */
internal class LackBalanceHandler(private val result: BuyProdResult) : (Bundle) -> Unit {
    /**
     * This uses the same key as the no-balance dialog but stores a string value.
     */
    override fun invoke(bundle: Bundle) = bundle.putString("extras_arg", result.toJson())
}
