/*
 * Sets up the discover world page. A fixed feed controller goes in its container, and a linear
 * list shows recommended contents. Reaching the end of the list calls WorldContentVM's reload, and
 * each list the view model publishes replaces the adapter's rows. showIsland and hideIsland only
 * flip the showTab flag on the separate WorldViewModel.
 */
package com.quanetia.xindao.scenes.discover.wolrd

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.quanetia.cookielib.observe
import com.quanetia.xindao.feature.base.ui.KodeinViewElement
import com.quanetia.xindao.feature.base.ui.vc.BaseViewController
import com.quanetia.xindao.scenes.R
import com.quanetia.xindao.sea.discover.wolrd.DiscoverWorldAdapter
import com.quanetia.xindao.sea.discover.wolrd.FixedFeedVC
import com.quanetia.xindao.sea.discover.wolrd.WorldContentVM

/**
 * The discover screen's world page: the recommended contents ([WorldContentVM]), the next page on
 * reaching the end.
 */
class WorldVC(parent: KodeinViewElement) : BaseViewController(parent, R.layout.mdr_scenes_vc_world) {

    private val viewModel by lazy { getViewModel(WorldContentVM::class.java) }

    private val islandVM by lazy { getViewModel(com.quanetia.xindao.sea.discover.wolrd.WorldViewModel::class.java) }

    private val adapter by lazy { DiscoverWorldAdapter(this) }

    override fun observeData() {
        super.observeData()
        FixedFeedVC(this).attachTo(rootView.findViewById(R.id.fl_fixed_feed))
        rootView.findViewById<RecyclerView>(R.id.rv_world).also {
            it.layoutManager = LinearLayoutManager(rootView.context)
            it.adapter = adapter
        }
        // Reaching the end asks for more through reload, and the resulting list arrives through
        // the observer below.
        adapter.loadMoreModule.setOnLoadMoreListener { viewModel.reload() }
        observe(viewModel.list) { adapter.setList(it) }
        // Started only after the observer is in place, so the first list reaches the adapter.
        viewModel.initData()
    }

    /** Shows the island tabs over the world page. */
    fun showIsland() = islandVM.showTab.update(true)

    fun hideIsland() = islandVM.showTab.update(false)
}
