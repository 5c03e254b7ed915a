/*
 * Chooses and shows the dialog for an imagery item, and a prompt for an item the user does not
 * own. When the bean's onlySuit is 1, a suit dialog gets the JSON of a product suit built from the
 * bean's suitId. Otherwise a buy dialog gets the bean's own JSON plus a style flag. The prompt
 * depends on the user's group-owner permission: owners are sent to the store route, and everyone
 * else gets an application dialog that is fetched through ARouter only while the activity is
 * alive.
 */
package com.quanetia.xindao.imagery

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import com.alibaba.android.arouter.launcher.ARouter
import com.quanetia.ui.isAlive
import com.quanetia.util.json.JsonHelper
import com.quanetia.xindao.entity.imagery.ImageryMaterialBean
import com.quanetia.xindao.feature.base.dialog.BaseDialog
import com.quanetia.xindao.feature.base.ui.dialog.BaseDialogFragment
import com.quanetia.xindao.market.createProdSuit
import com.quanetia.xindao.route.navigate
import com.quanetia.xindao.route.router.base.DialogFragmentProvider
import com.quanetia.xindao.route.util.getUserInfo

/**
 * 空的心之衣占位
 */
val emptyImageryHolder = ImageryMaterialBean(
    "", 0, null, null, null, 0, 0, 0, null, null,
    null, null, null, null, null, null, null, null
)

/**
 * 显示心之衣弹框
 */
fun showImageryDialog(bean: ImageryMaterialBean?, activity: FragmentActivity) {

    // A null bean fails the onlySuit check and falls through to the buy dialog, so it receives the
    // JSON of null with style 2.
    val dialog = when {
        // 心衣套装
        bean?.onlySuit == 1 -> ImagerySuitDialog().apply {
            // Both dialog types read their payload from the same "extras_arg" key, but only the
            // buy dialog also gets "extras_style".
            arguments = Bundle().apply {
                // A null suitId becomes an empty string before it reaches createProdSuit.
                putString(
                    "extras_arg",
                    JsonHelper.toJson(
                        createProdSuit(bean.suitId.orEmpty())
                    )
                )
            }
        }

        // 单品衣物
        else -> BuyImageryDialog().apply {
            arguments = Bundle().apply {
                putString("extras_arg", JsonHelper.toJson(bean))
                // 已经拥有为 1，否则为 2
                putInt("extras_style", if (bean?.bought == 1) 1 else 2)
            }
        }
    }

    dialog.show(activity)
}

/**
 * 显示未拥有心之衣的提示弹框
 */
fun showGroupOwnerDialog(activity: FragmentActivity) {
    val userInfo = getUserInfo()
    // A missing user and a groupOwnerAuth of null or false both take the else branch, which shows
    // the application prompt.
    if (userInfo != null && userInfo.groupOwnerAuth == true) {
        // 已有集团主权限，提示到商城获得
        BaseDialog(
            activity,
            contentStr = "你还没有拥有这个心之衣哦\n去云上杂货店获得吧",
            leftStr = "好的",
            rightStr = "云上杂货店",
            cancelable = true,
            rightBlock = {
                // 跳转到商城
                activity.navigate("/hoststore/store")
            }
        ).show()

    } else {
        // 无集团主权限，引导申请成为唤鲸者
        BaseDialog(
            activity,
            contentStr = "这是唤鲸者的心之衣哦\n成为唤鲸者，可获得更多唤鲸者心之衣",
            leftStr = "好的",
            rightStr = "了解唤鲸者",
            cancelable = true,
            rightBlock = {
                if (activity.isAlive()) {
                    // 打开申请
                    val provider = ARouter.getInstance().build("/im/host_apply_dialog")
                        .navigation() as DialogFragmentProvider
                    (provider.create(activity) as? BaseDialogFragment)?.show(activity)
                }
            }
        ).show()
    }

}
