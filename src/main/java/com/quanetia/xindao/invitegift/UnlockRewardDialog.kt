/*
 * Shows a dialog announcing that an invite item has been unlocked and a reward claimed, filled
 * from two JSON strings in the fragment arguments. The "extras_arg" and "extras_data" strings are
 * each parsed into InviteRewardMeta; the first supplies the title and icon, the second the reward
 * line. onViewReady fills the views, and onViewAttached makes the confirm button dismiss the
 * dialog.
 */
package com.quanetia.xindao.invitegift

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.quanetia.ui.bindClick
import com.quanetia.util.dpToPxRounded
import com.quanetia.util.json.GsonHelper
import com.quanetia.xindao.entity.invitation.InviteRewardMeta
import com.quanetia.xindao.feature.base.ui.dialog.BaseDialogFragment
import com.quanetia.xindao.feature.image.loadImage
import com.quanetia.xindao.feature.image.resizeImageUrl
import com.quanetia.xindao.feature.views.widgets.StrokeTextView
import com.quanetia.xindao.invitegift.R

class UnlockRewardDialog : BaseDialogFragment(){

    override val layoutId: Int
        get() = R.layout.mdr_invitegift_dialog_unlock

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewReady(view: View, savedInstanceState: Bundle?) {

        val inviteFor = arguments?.getString("extras_arg")
        val reward = arguments?.getString("extras_data")

        // A missing argument or malformed JSON gives null instead of throwing, so the dialog still
        // opens with the layout's own content.
        val inviteForParse = try {
            GsonHelper.getGson().fromJson(inviteFor, InviteRewardMeta::class.java)
        } catch (e: Exception) {
            null
        }
        val rewardParse = try {
            GsonHelper.getGson().fromJson(reward, InviteRewardMeta::class.java)
        } catch (e: Exception) {
            null
        }

        // Views are filled only when both parses succeed; if either is null, the title, icon and
        // reward text all keep their layout defaults.
        if (inviteForParse != null && rewardParse != null) {
            requireView().findViewById<StrokeTextView>(R.id.tv_unlock_title).text =
                "${inviteForParse.name}已开启解锁"
            requireView().findViewById<ImageView>(R.id.iv_unlock_icon).loadImage(
                inviteForParse.icon.resizeImageUrl(dpToPxRounded(270))
            )
            requireView().findViewById<TextView>(R.id.tv_unlock_reward).text = "${rewardParse.name}已领取"
        }
    }

    override fun onViewAttached(view: View, savedInstanceState: Bundle?) {
        val button = requireView().findViewById<Button>(R.id.btn_unlock_confirm)
        button.bindClick {
            dismiss()
        }
    }
}
