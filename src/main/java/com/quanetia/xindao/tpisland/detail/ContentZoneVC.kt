/*
 * Shows the contents of one category of an island as a paged list. onInitData parses the island
 * and the category from their JSON arguments and binds ContentZoneVM to the adapter. It then gives
 * the view model the island id and the category and starts the load; the adapter's LoadMoreModule
 * lets the bound view model feed further pages. If either argument is missing or its parse gives
 * null, the method returns before binding and the page stays empty.
 */
package com.quanetia.xindao.tpisland.detail

import android.os.Bundle
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.quanetia.cookielib.arch.controller.ViewController
import com.quanetia.cookielib.arch.view.ViewElement
import com.quanetia.util.json.GsonHelper
import com.quanetia.xindao.entity.CategoryBean
import com.quanetia.xindao.entity.article.MultiContentBean
import com.quanetia.xindao.entity.island.SimpleIslandBean
import com.quanetia.xindao.feature.base.ui.KodeinViewElement
import com.quanetia.xindao.feature.base.ui.vc.BaseViewController
import com.quanetia.xindao.feature.base.viewmodel.bindAdapter
import com.quanetia.xindao.route.router.base.ViewControllerProvider
import com.quanetia.xindao.tpisland.R

/**
 * One category page of an island's zone (the island under "extras_arg", the category under
 * "extras_data"): its contents, newest first, paged by [ContentZoneVM].
 */
class ContentZoneVC(parent: KodeinViewElement) : BaseViewController(parent, R.layout.mdr_topicisland_vc_zone_content) {

    private val viewModel by lazy { getViewModel(ContentZoneVM::class.java) }

    private val adapter = object : BaseQuickAdapter<MultiContentBean, BaseViewHolder>(R.layout.mdr_topicisland_item_zone_content), LoadMoreModule {
        override fun convert(holder: BaseViewHolder, item: MultiContentBean) {
            // Contents without a title show their text in the title slot.
            holder.setText(R.id.tv_title, item.title ?: item.content)
            holder.setText(R.id.tv_user, item.userNickname)
        }
    }

    override fun onViewCreated() {
        super.onViewCreated()
        root.findViewById<RecyclerView>(R.id.rv_content).adapter = adapter
    }

    override fun onInitData() {
        super.onInitData()
        // TpIslandDetailAct passes a SimpleIslandBean here whose id falls back to an empty string,
        // so the id is present even when the island had none.
        val island = GsonHelper.fromJson(getArguments().getString("extras_arg"), SimpleIslandBean::class.java) ?: return
        val category = GsonHelper.fromJson(getArguments().getString("extras_data"), CategoryBean::class.java) ?: return
        // The adapter is bound before the first load is started.
        bindAdapter(viewModel, adapter)
        viewModel.setIslandCategory(island.id, category)
        viewModel.initData()
    }

    @Route(path = "/topic_island/vc_zone_content")
    class Provider : ViewControllerProvider() {
        override fun createController(parent: ViewElement, args: Bundle): ViewController =
            ContentZoneVC(parent as KodeinViewElement).apply { putAllArgs(args) }
    }
}
