/*
 * Shows the graph entry card. Each onStart asks EntryVM for graph metadata, and the store observer
 * shows or hides two SVGA animations based on the reward state. A graph-refresh event forces a
 * fetch that bypasses the ten-second throttle. Tapping the icon or the card's parent opens the
 * graph home route and logs a tracking event.
 */
package com.quanetia.xindao.graph

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.Space
import androidx.constraintlayout.widget.ConstraintLayout
import com.alibaba.android.arouter.facade.annotation.Route
import com.quanetia.cookielib.hide
import com.quanetia.cookielib.observeData
import com.quanetia.cookielib.observeEvent
import com.quanetia.cookielib.show
import com.quanetia.ui.bindClick
import com.quanetia.widgets.svga.AssetsSVGAImageView
import com.quanetia.xindao.feature.base.ui.frag.BaseFragment
import com.quanetia.xindao.route.RouteNavigator
import com.quanetia.xindao.route.event.Events
import com.quanetia.xindao.route.router.base.SimpleFragmentProvider
import com.quanetia.xindao.route.util.EventTracker

class GraphEntryFrag : BaseFragment() {

    private val viewModel by lazy { getViewModel(EntryVM::class.java) }

    override fun getLayoutId(): Int = R.layout.mdr_graph_frag_entry

    override fun onStart() {
        super.onStart()
        // Runs on every return to the foreground; EntryVM drops repeat calls made within ten
        // seconds.
        viewModel.refreshGraph()
    }
    override fun initData(owner: View, savedInstanceState: Bundle?) {
        super.initData(owner, savedInstanceState)

        observeData(viewModel.graphStore) { meta ->
            val pending = meta?.list?.firstOrNull { it.taskFinished == true && it.rewardReceived == 0 }
            if (pending != null) {
                // 上方弹窗
                requireView().findViewById<Space>(R.id.space_top).show()
                requireView().findViewById<AssetsSVGAImageView>(R.id.asi_pb).show()
                requireView().findViewById<AssetsSVGAImageView>(R.id.asi_pb).loadAsset("graph/pop_fragment.svga")
            } else {
                // 上方弹窗
                requireView().findViewById<Space>(R.id.space_top).hide()
                // Clears the loaded animation before hiding, so no stale frame stays in the view.
                requireView().findViewById<AssetsSVGAImageView>(R.id.asi_pb).setImageResource(0)
                requireView().findViewById<AssetsSVGAImageView>(R.id.asi_pb).hide()
            }

            // The bottom treasure pop-up is independent of the list and needs non-null meta with
            // finishCollected true and rewardReceived 0.
            if (meta != null && meta.finishCollected && meta.rewardReceived == 0) {
                // 下方弹窗
                requireView().findViewById<AssetsSVGAImageView>(R.id.asi_treasure).show()
                requireView().findViewById<AssetsSVGAImageView>(R.id.asi_treasure).loadAsset("graph/pop_treasure.svga")
            } else {
                requireView().findViewById<AssetsSVGAImageView>(R.id.asi_treasure).setImageResource(0)
                requireView().findViewById<AssetsSVGAImageView>(R.id.asi_treasure).hide()
            }
        }

        observeEvent(Events.graphRefresh()) {
            viewModel.refreshGraph(force = true)
        }
    }

    override fun initView(owner: View, savedInstanceState: Bundle?) {
        super.initView(owner, savedInstanceState)
        owner.findViewById<ImageView>(R.id.iv_graph).bindClick {
            RouteNavigator.navigate(this, "/graph/home")
            EventTracker.track("GH0024")
        }
        (owner.findViewById<ConstraintLayout>(R.id.cls_graph).parent as? View)?.setOnClickListener {
            requireView().findViewById<ImageView>(R.id.iv_graph).performClick()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
    /**
     * Registers a provider that builds this fragment under this route path.
     */
    @Route(path = "/graph/entryFrag")
    class Provider : SimpleFragmentProvider<GraphEntryFrag>(GraphEntryFrag::class.java)
}
