/*
 * Shows the rewards that were just unlocked. It reads a parcelable list of InviteRewardBean from
 * "extras_arg" and adds one GiftItemView per reward to ll_rewards_container. The layout depends on
 * how many rewards there are: one large card, two large cards side by side, three smaller cards in
 * a row, or four or more smaller cards split into two rows. An analytics event is logged after the
 * views are built, and the confirm button dismisses the dialog.
 */
package com.quanetia.xindao.invitegift

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import com.quanetia.util.dpPx
import com.quanetia.widgets.svga.AssetsSVGAImageView
import com.quanetia.xindao.entity.invitation.InviteRewardBean
import com.quanetia.xindao.feature.base.ui.dialog.BaseDialogFragment
import com.quanetia.xindao.invitegift.widget.GiftItemView
import com.quanetia.xindao.route.util.logEvent

class GiftUnlockDialog : BaseDialogFragment() {


    override val layoutId: Int get() = R.layout.mdr_invitegift_dialog_gift_unlock

    override fun onViewReady(view: View, savedInstanceState: Bundle?) {
        // A missing argument or an empty list returns before any view changes and before the event
        // is logged.
        val list = arguments?.getParcelableArrayList<InviteRewardBean>("extras_arg") ?: kotlin.run { return }
        if (list.isEmpty()) return
        // With two or more rewards, the shine animation view is resized to 260dp tall. Reassigning
        // layoutParams makes the new height take effect.
        if (list.size > 1) {
            val svgaView = requireView().findViewById<AssetsSVGAImageView>(R.id.iv_rewards_shine)
            val params = svgaView.layoutParams
            params.height = 260.dpPx
            svgaView.layoutParams = params
        }
        // Clears any existing children of the container so that only the views added below are
        // shown.
        requireView().findViewById<LinearLayout>(R.id.ll_rewards_container).removeAllViewsInLayout()
        when {
            // The branches are checked in order, so this one means exactly one reward. It is the
            // only branch that uses bindReward; the others call setReward(it, true).
            list.size < 2 -> {
                val giftItemView = GiftItemView(hostActivity)
                val linearParams = LinearLayout.LayoutParams(104.dpPx, 139.dpPx)
                linearParams.topMargin = 40.dpPx
                requireView().findViewById<LinearLayout>(R.id.ll_rewards_container)
                    .addView(giftItemView, linearParams)
                giftItemView.bindReward(list.first())
            }
            // This branch means exactly two rewards: 104x139dp cards, each with 11dp side margins,
            // which leaves a 22dp gap between them.
            list.size < 3 -> {
                list.forEach {
                    val giftItemView = GiftItemView(hostActivity)
                    val linearParams = LinearLayout.LayoutParams(104.dpPx, 139.dpPx)
                    linearParams.topMargin = 56.dpPx
                    linearParams.leftMargin = 11.dpPx
                    linearParams.rightMargin = 11.dpPx
                    requireView().findViewById<LinearLayout>(R.id.ll_rewards_container)
                        .addView(giftItemView, linearParams)
                    giftItemView.bindReward(it)
                }
            }
            // This branch means exactly three rewards, which use the smaller 84x112dp card and a
            // larger top margin so that they fit on one row.
            list.size < 4 -> {
                list.forEach {
                    val giftItemView = GiftItemView(hostActivity)
                    val linearParams = LinearLayout.LayoutParams(84.dpPx, 112.dpPx)
                    linearParams.topMargin = 65.dpPx
                    linearParams.leftMargin = 11.dpPx
                    linearParams.rightMargin = 11.dpPx
                    requireView().findViewById<LinearLayout>(R.id.ll_rewards_container)
                        .addView(giftItemView, linearParams)
                    giftItemView.setReward(it, true)
                }
            }
            else -> {
                // Four or more rewards are laid out in two rows, showing at most five
                val firstLevel: List<InviteRewardBean>
                val secondLevel: List<InviteRewardBean>
                // Worked splits: five rewards give rows of 3 and 2. Four rewards give 2 and 2. Six
                // give 3 and 2, so index 5 is never shown.
                if (list.size > 4) {
                    firstLevel = list.subList(0, 3)
                    secondLevel = list.subList(3, 5)
                } else {
                    firstLevel = list.subList(0, 2)
                    secondLevel = list.subList(2, 4)
                }
                // Only this branch switches the container to vertical so the two rows stack. The
                // other branches keep the orientation set in the layout.
                requireView().findViewById<LinearLayout>(R.id.ll_rewards_container).orientation =
                    LinearLayout.VERTICAL

                // Each row is a new LinearLayout using the default horizontal orientation and
                // WRAP_CONTENT sizing. The first row has a 15dp top margin and the second a 2dp
                // one.
                val firstLevelLinear = LinearLayout(hostActivity)
                val firstLevelLinearParams =
                    LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
                firstLevelLinearParams.topMargin = 15.dpPx
                firstLevel.forEach {
                    val giftItemView = GiftItemView(hostActivity)
                    val linearParams = LinearLayout.LayoutParams(84.dpPx, 112.dpPx)
                    linearParams.leftMargin = 11.dpPx
                    linearParams.rightMargin = 11.dpPx
                    firstLevelLinear.addView(giftItemView, linearParams)
                    giftItemView.setReward(it, true)
                }
                requireView().findViewById<LinearLayout>(R.id.ll_rewards_container)
                    .addView(firstLevelLinear, firstLevelLinearParams)

                val secondLevelLinear = LinearLayout(hostActivity)
                val secondLevelLinearParams =
                    LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
                secondLevelLinearParams.topMargin = 2.dpPx
                secondLevel.forEach {
                    val giftItemView = GiftItemView(hostActivity)
                    val linearParams = LinearLayout.LayoutParams(84.dpPx, 112.dpPx)
                    linearParams.leftMargin = 11.dpPx
                    linearParams.rightMargin = 11.dpPx
                    secondLevelLinear.addView(giftItemView, linearParams)
                    giftItemView.setReward(it, true)
                }
                requireView().findViewById<LinearLayout>(R.id.ll_rewards_container)
                    .addView(secondLevelLinear, secondLevelLinearParams)
            }
        }
        // This is reached only when at least one reward was laid out.
        logEvent("YQ0008")
    }

    override fun onViewAttached(view: View, savedInstanceState: Bundle?) {
        requireView().findViewById<Button>(R.id.btn_confirm)
            .setOnClickListener(::onConfirmClicked)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun onConfirmClicked(view: View) = dismiss()
}
