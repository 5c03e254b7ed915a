/*
 * Holds the membership dialogs. VipTipsDialog shows a fixed text with a cancel button that only
 * closes and an ok button that opens the order records at "/vip/record" before closing; its two
 * subclasses pick the expired or the expiring text. VipRewardDialog reads the reward list from its
 * arguments and adds one item view per reward.
 */
package com.quanetia.xindao.vip

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.quanetia.util.json.fromJson
import com.quanetia.xindao.entity.chat.ImVipRewardBody
import com.quanetia.xindao.feature.base.ui.dialog.BaseDialogFragment
import com.quanetia.xindao.recharge.reward.RewardItemView
import com.quanetia.xindao.route.navigate
import android.widget.LinearLayout

/**
 * The membership reminder: its text, and a button that goes to the membership records.
 */
abstract class VipTipsDialog(private val tips: String) : BaseDialogFragment() {

    override val layoutId: Int
        get() = R.layout.mdr_vip_dialog_tips

    /**
     * The text comes from the constructor; ok navigates first, then dismisses.
     */
    override fun onViewAttached(view: View, savedInstanceState: Bundle?) {
        super.onViewAttached(view, savedInstanceState)
        view.findViewById<TextView>(R.id.tv_tips).text = tips
        view.findViewById<TextView>(R.id.btn_cancel).setOnClickListener { dismissDialog() }
        view.findViewById<TextView>(R.id.btn_ok).setOnClickListener {
            navigate("/vip/record")
            dismissDialog()
        }
    }
}

/** 会员已过期 */
class ExpiredTipsDialog : VipTipsDialog("你的会员已过期，会员特权已暂停")

/** 会员即将到期 */
class ReminderTipsDialog : VipTipsDialog("你的会员即将到期，到期后会员特权将暂停")

/**
 * The rewards a membership message gives ("extras_data": an [ImVipRewardBody] as JSON), one item
 * view each.
 */
class VipRewardDialog : BaseDialogFragment() {

    override val layoutId: Int
        get() = R.layout.mdr_vip_dialog_reward

    override fun onViewAttached(view: View, savedInstanceState: Bundle?) {
        super.onViewAttached(view, savedInstanceState)
        // When the parse gives null, or the body has no gives, the container stays empty and only
        // the button works.
        val body = fromJson(arguments?.getString("extras_data"), ImVipRewardBody::class.java)
        val container = view.findViewById<LinearLayout>(R.id.ll_rewards_container)
        body?.gives?.forEach { give ->
            container.addView(RewardItemView(requireContext()).also { it.bind(give, true) })
        }
        view.findViewById<TextView>(R.id.btn_ok).setOnClickListener { dismissDialog() }
    }
}
