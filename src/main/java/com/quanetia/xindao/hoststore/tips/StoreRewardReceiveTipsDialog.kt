/*
 * Shows the reward-receive tip dialog: the shared tips layout comes from layoutId, the receive
 * image is set once the view attaches, and the button closes it.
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
 * @Desc 进店有奖引导-领取奖励
 *
 */
internal class StoreRewardReceiveTipsDialog : BaseDialogFragment() {

    override val layoutId: Int
        get() = R.layout.mdr_hoststore_dialog_tips

    override fun onViewAttached(view: View, savedInstanceState: Bundle?) {
        super.onViewAttached(view, savedInstanceState)
        // Only this drawable sets it apart from the other tip dialogs on the same layout, so
        // editing that layout changes them all.
        iv_guide.setImageResource(R.drawable.ic_pop_store_reward_receive)
        btn_ok.bindClick {
            dismissDialogSafely(this)
        }
    }
}
