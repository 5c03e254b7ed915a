/*
 * Shows mission progress and a reward chest, driven by graphData on the GraphHomeVM obtained
 * through the host activity. initData redraws the progress bar and chest state whenever graphData
 * changes. initView's click handler reads the same current value to choose between the opened and
 * claim dialogs.
 */
package com.quanetia.xindao.graph

import android.os.Bundle
import android.view.View
import com.quanetia.cookielib.LiveDataBinder
import com.quanetia.ui.ClickBinder
import com.quanetia.widgets.svga.AssetsSVGAImageView
import com.quanetia.xindao.feature.base.ui.dialog.DialogUtils
import com.quanetia.xindao.feature.base.ui.frag.BaseFragment
import com.quanetia.xindao.graph.widget.GraphPgView

class MissionPgFrag : BaseFragment() {

    private val viewModel by lazy { LiveDataBinder.sharedViewModel(hostActivity, GraphHomeVM::class.java) }

    override fun getLayoutId(): Int = R.layout.mdr_graph_frag_mission_pg

    override fun initData(contentView: View, savedInstanceState: Bundle?) {
        super.initData(contentView, savedInstanceState)
        LiveDataBinder.observe(this, viewModel.graphData) {
            // A null value resets the progress bar to 0.
            requireView().findViewById<GraphPgView>(R.id.v_progress).progress = it?.fragmentCount ?: 0
            // rewardReceived is checked first, so a received reward shows the static opened image
            // even when finishCollected is also true. Only otherwise does finishCollected true
            // play the treasure animation.
            when {
                it?.rewardReceived == 1 -> requireView().findViewById<AssetsSVGAImageView>(R.id.iv_reward).setImageResource(R.drawable.ic_graph_frag_reward_opened)
                it?.finishCollected == true -> requireView().findViewById<AssetsSVGAImageView>(R.id.iv_reward).playAsset("graph/ic_fragment_treasure.svga")
                else -> requireView().findViewById<AssetsSVGAImageView>(R.id.iv_reward).setImageResource(R.drawable.ic_graph_frag_reward)
            }

        }
    }

    override fun initView(contentView: View, savedInstanceState: Bundle?) {
        super.initView(contentView, savedInstanceState)
        ClickBinder.click(requireView().findViewById<AssetsSVGAImageView>(R.id.iv_reward)) {
            // Taps are ignored until graphData holds a value, and also while ClickBinder.isAlive
            // reports false for this fragment.
            if (viewModel.graphData.value == null) return@click
            if (!ClickBinder.isAlive(this)) return@click
            val reward = viewModel.graphData.value
            if (reward?.rewardReceived == 1) {
                DialogUtils.show(GraphRewardOpenedDialog(), hostActivity)
            } else {
                DialogUtils.show(GraphRewardClaimDialog(), hostActivity)
            }
        }
    }
}
