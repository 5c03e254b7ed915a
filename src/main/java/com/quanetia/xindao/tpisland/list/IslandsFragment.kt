/*
 * Lists the islands and topics of one kind, set by the subclass's type: 1 for MyIslandsFragment, 2
 * for ResonanceIslandsFragment. initRootView wires the adapter: a row tap opens a topic when the
 * item's type is 2 and otherwise opens the island by id. The settle button hands the row's item to
 * IslandSettleVM. ListVM is bound to the adapter, given the type and then told to load, and
 * LoadMoreModule lets the bound view model add pages.
 */
package com.quanetia.xindao.tpisland.list

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.quanetia.xindao.entity.island.IslandMetaBean
import com.quanetia.xindao.feature.base.ui.frag.BaseFrag
import com.quanetia.xindao.feature.base.viewmodel.bindAdapter
import com.quanetia.xindao.feature.image.loadImage
import com.quanetia.xindao.route.path.ArticleRouter
import com.quanetia.xindao.route.path.TopicRouter
import com.quanetia.xindao.tpisland.R

/**
 * The islands and topics of one discovery list ([ListVM] with [type]); a tap opens the island or
 * topic, its settle button settles there ([IslandSettleVM]).
 */
abstract class IslandsFragment(private val type: Int) : BaseFrag() {

    override val layoutId: Int
        get() = R.layout.mdr_topicisland_frag_list

    private val viewModel by lazy { getViewModel(ListVM::class.java) }
    private val settleVM by lazy { getViewModel(IslandSettleVM::class.java) }
    private val adapter by lazy { IslandAdapter() }

    override fun initRootView(view: View, savedInstanceState: Bundle?) {
        view.findViewById<RecyclerView>(R.id.rv_list).adapter = adapter
        adapter.setOnItemClickListener { _, _, position ->
            val item = adapter.getItemOrNull(position) ?: return@setOnItemClickListener
            // item.type is the row's own kind, not the fragment's type; an island with no id still
            // reaches openIsland, with null.
            if (item.type == 2) TopicRouter.open(item.topic) else ArticleRouter.openIsland(activity, item.island?.id)
        }
        adapter.addChildClickViewIds(R.id.tv_settle)
        // getItemOrNull gives null for a stale position, so settle receives a nullable item.
        adapter.setOnItemChildClickListener { _, _, position -> settleVM.settle(adapter.getItemOrNull(position)) }
        bindAdapter(viewModel, adapter)
        // The page type is set before initData(true) starts the first load.
        viewModel.setPage(type)
        viewModel.initData(true)
    }

    class IslandAdapter : BaseQuickAdapter<IslandMetaBean, BaseViewHolder>(R.layout.mdr_topicisland_item_island),
        LoadMoreModule {
        override fun convert(holder: BaseViewHolder, item: IslandMetaBean) {
            holder.getView<ImageView>(R.id.iv_img).loadImage(item.img)
            holder.setText(R.id.tv_name, item.name)
        }
    }
}

/** The islands the user settled on. */
class MyIslandsFragment : IslandsFragment(1)

/** The islands that resonate with the user. */
class ResonanceIslandsFragment : IslandsFragment(2)
