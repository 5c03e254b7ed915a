/*
 * Shows an anniversary reward-received dialog whose nested Provider registers it under a router
 * path. It reads a MissionInfoBean from the JSON in the "extras_data" argument. onViewReady
 * dismisses the dialog when that argument is absent or fails to parse; otherwise it loads the
 * reward icon into asi_gift. onViewAttached makes btn_check open the decorate page and then close
 * the dialog.
 */
package com.quanetia.xindao.dailytask.anniversary

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import com.alibaba.android.arouter.facade.annotation.Route
import com.quanetia.ui.bindClick
import com.quanetia.ui.canClick
import com.quanetia.util.json.GsonHelper
import com.quanetia.xindao.dailytask.R
import com.quanetia.xindao.entity.mission.MissionInfoBean
import com.quanetia.xindao.feature.base.ui.dialog.BaseDialogFragment
import com.quanetia.xindao.feature.base.utils.dismissDialogSafely
import com.quanetia.xindao.feature.image.loadImageWithCallback
import com.quanetia.xindao.route.navigateFromFragment
import com.quanetia.xindao.route.router.base.SimpleDialogFragmentProvider

class AnnReceivedDialog : BaseDialogFragment() {

    override val layoutId: Int
        get() = R.layout.mdr_dailytask_dialog_ann_received

    /**
     * Binds this dialog to the anniversary reward route, so callers open it by path rather than by
     * class.
     */
    @Route(path = "/daily_task/anniversary_reward")
    class Provider : SimpleDialogFragmentProvider<AnnReceivedDialog>(AnnReceivedDialog::class.java)

    override fun onViewReady(view: View, savedInstanceState: Bundle?) {
        super.onViewReady(view, savedInstanceState)
        /**
         * Any parse exception becomes null here, which sends the dialog to the dismiss branch
         * below.
         */
        val bean = try {
            GsonHelper.getGson().fromJson(arguments?.getString("extras_data"), MissionInfoBean::class.java)
        } catch (e: Exception) {
            null
        }
        if (bean == null) {
            dismissDialogSafely()
            return
        }
        view.findViewById<ImageView>(R.id.asi_gift).loadImageWithCallback(bean.itemReward?.icon)
    }

    override fun onViewAttached(view: View, savedInstanceState: Bundle?) {
        super.onViewAttached(view, savedInstanceState)
        view.findViewById<Button>(R.id.btn_check).bindClick {
            // When canClick returns false, the click does nothing: there is no navigation and the
            // dialog stays open.
            if (canClick()) {
                navigateFromFragment("/imagery/decorate") {
                    withInt("extras_arg", 5)
                }
                dismissDialogSafely()
            }
        }
    }
}
