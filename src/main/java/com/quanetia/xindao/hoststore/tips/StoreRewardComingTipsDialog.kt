/*
 * Shows the reward-coming tip dialog, which the base class builds from the same tips layout as its
 * sibling dialogs; only the guide image set after the view attaches differs.
 */
package com.quanetia.xindao.hoststore.tips

import android.os.Bundle
import android.view.View
import com.quanetia.ui.bindClick
import com.quanetia.xindao.feature.base.ui.dialog.BaseDialogFragment
import com.quanetia.xindao.feature.base.utils.dismissDialogSafely
import com.quanetia.xindao.hoststore.R
import kotlinx.android.synthetic.main.mdr_hoststore_dialog_tips.*

/**
 * @Desc 进店有奖引导-即将推出
 *
 */
internal class StoreRewardComingTipsDialog : BaseDialogFragment() {

    override val layoutId: Int
        get() = R.layout.mdr_hoststore_dialog_tips

    override fun onViewAttached(view: View, savedInstanceState: Bundle?) {
        super.onViewAttached(view, savedInstanceState)
        iv_guide.setImageResource(R.drawable.ic_pop_store_reward_coming)
        // The button just closes the dialog through dismissDialogSafely, so the caller gets no
        // callback when the user acknowledges the tip.
        btn_ok.bindClick {
            dismissDialogSafely(this)
        }
    }
}
