/*
 * Lists collected items with load-more support and connects the adapter to CollectViewModel
 * through bindAdapter. A row's delete button removes the row through the view model. Collect
 * events from SettingsManager are passed to the view model's onCollectEvent while this page
 * observes them.
 */
package com.quanetia.xindao.scenes.collect

import app.state.SettingsManager
import com.alibaba.android.arouter.facade.annotation.Route
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.quanetia.cookielib.observeEvent
import com.quanetia.ui.click
import com.quanetia.xindao.entity.article.MultiContentBean
import com.quanetia.xindao.feature.base.ui.act.BaseActivity
import com.quanetia.xindao.feature.base.viewmodel.bindAdapter
import com.quanetia.xindao.scenes.R
import kotlinx.android.synthetic.main.mdr_scenes_act_collect.*

/**
 * 我的收藏：收藏的心情
 */
@Route(path = "/scenes/collect")
class CollectAct : BaseActivity() {

    private val viewModel by lazy { getViewModel(CollectViewModel::class.java) }

    private val adapter = object : BaseQuickAdapter<MultiContentBean, BaseViewHolder>(R.layout.mdr_scenes_item_collect), LoadMoreModule {
        override fun convert(holder: BaseViewHolder, item: MultiContentBean) {
            holder.setText(R.id.tv_content, item.content)
        }
    }

    override val layoutId: Int
        get() = R.layout.mdr_scenes_act_collect

    override fun initView() {
        super.initView()
        iv_back.click { finish() }
        rv_collect.adapter = adapter
        // Child clicks fire only for ids registered here, so only the delete view reaches the
        // listener below.
        adapter.addChildClickViewIds(R.id.tv_delete)
        // The item is looked up by its adapter position at click time, and the view model decides
        // how the row leaves the list.
        adapter.setOnItemChildClickListener { _, _, position -> viewModel.deleteCollect(adapter.data[position]) }
    }

    override fun initData() {
        super.initData()
        // Bound before viewModel.initData so the first page loaded has an adapter to go into.
        bindAdapter(this, viewModel, adapter)
        observeEvent(SettingsManager.collectEvent) { viewModel.onCollectEvent(it) }
        viewModel.initData()
    }
}
