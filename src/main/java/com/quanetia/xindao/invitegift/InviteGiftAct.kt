/*
 * Shows the invite-gift page from InviteConfVM: two rows of reward cards, the unlock count against
 * the product count, and an invite button enabled only for suit status 0 or 2. Every observer is
 * attached in initData before loadConf runs. New unlocks open GiftUnlockDialog with the rewards as
 * a parcelable list. A next suit opens UnlockRewardDialog with both halves of the pair as JSON.
 * Tapping a card opens GiftInfoDialog2 with that reward.
 */
package com.quanetia.xindao.invitegift

import android.os.Bundle
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.quanetia.cookielib.observe
import com.quanetia.util.json.toJson
import com.quanetia.xindao.entity.invitation.InviteRewardBean
import com.quanetia.xindao.feature.base.ui.act.BaseActivity
import com.quanetia.xindao.invitegift.widget.GiftItemView

/**
 * 邀请有礼: the products of the current invite set in two lines, how many are unlocked, and the
 * button that starts a set (status 0) or receives a finished one (status 2). Newly unlocked
 * products and the switch to the next set show their dialogs.
 */
@Route(path = "/invite_gift/main")
class InviteGiftAct : BaseActivity() {

    override val layoutId: Int
        get() = R.layout.mdr_invitegift_act_main

    private val viewModel by lazy { getViewModel(InviteConfVM::class.java) }

    override fun initView() {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
        findViewById<TextView>(R.id.btn_invite).setOnClickListener { onInviteClick() }
    }

    override fun initData() {
        observe(viewModel.firstLine) { fillLine(R.id.ll_first_line, it) }
        observe(viewModel.secondLine) { fillLine(R.id.ll_second_line, it) }
        observe(viewModel.unlockRecord) {
            // Shows, for example, 3/9 when three records exist and prodCount is 9.
            findViewById<TextView>(R.id.tv_unlock_count).text = "${it.size}/${viewModel.prodCount}"
        }
        observe(viewModel.suitStat) {
            findViewById<TextView>(R.id.btn_invite).isEnabled = it == 0 || it == 2
        }
        observe(viewModel.unlockList) {
            GiftUnlockDialog().apply {
                arguments = Bundle().apply { putParcelableArrayList("extras_arg", ArrayList(it)) }
            }.show(this)
        }
        observe(viewModel.nextSuit) {
            UnlockRewardDialog().apply {
                arguments = Bundle().apply {
                    putString("extras_arg", it.first.toJson())
                    putString("extras_data", it.second.toJson())
                }
            }.show(this)
        }
        viewModel.loadConf()
    }

    private fun fillLine(lineId: Int, rewards: List<InviteRewardBean>) {
        val line = findViewById<LinearLayout>(lineId)
        // The row is cleared first, so each emission rebuilds it instead of appending to it.
        line.removeAllViews()
        rewards.forEach { bean ->
            line.addView(GiftItemView(this).also {
                it.bindReward(bean)
                it.setOnClickListener {
                    GiftInfoDialog2().apply {
                        arguments = Bundle().apply { putString("extras_arg", bean.toJson()) }
                    }.show(this)
                }
            })
        }
    }

    private fun onInviteClick() {
        // Does nothing until the config has loaded.
        val list = viewModel.confData?.list ?: return
        // Status 0 reports the first set still at status 0, and status 2 receives the reward of
        // the first set at status 2. Any other status, including null, does nothing.
        when (viewModel.suitStat.value) {
            0 -> list.firstOrNull { it.status == 0 }?.id?.let { id -> viewModel.reportSuit(id) {} }
            2 -> list.firstOrNull { it.status == 2 }?.id?.let { id -> viewModel.receiveReward(id) }
        }
    }
}
