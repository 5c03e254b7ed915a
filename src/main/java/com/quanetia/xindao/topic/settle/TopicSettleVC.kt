/*
 * Shows a horizontal strip of island and topic items, loaded by IslandSettleVM and redrawn each
 * time the view model's list emits. More than eight entries are cut to eight, plus a synthetic
 * type -1 "more" entry that the adapter draws as a text tile. Clicks route by item type.
 * Over-scrolling opens the islands list only when the hasMore flag, set during rendering, is true.
 * Data is loaded by loadData and reloaded on the host fragment's retry signal, and settle events
 * remove entries through the view model.
 */
package com.quanetia.xindao.topic.settle

import android.os.Bundle
import com.quanetia.cookielib.arch.view.ViewElement
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.quanetia.cookielib.arch.controller.ViewController
import com.quanetia.cookielib.observeData
import com.quanetia.xindao.entity.island.IslandMetaBean
import com.quanetia.xindao.feature.base.ui.vc.BaseViewController
import com.quanetia.xindao.feature.base.viewmodel.BaseViewModel2
import com.quanetia.xindao.feature.image.loadImage
import com.quanetia.xindao.feature.views.widgets.OverScrollLayout
import com.quanetia.xindao.route.navigateFromController
import com.quanetia.xindao.route.path.ArticleRouter
import com.quanetia.xindao.route.path.TopicRouter
import com.quanetia.xindao.route.router.base.ViewControllerProvider
import com.quanetia.xindao.route.util.logEvent
import com.quanetia.xindao.topic.R
import com.quanetia.xindao.feature.base.ui.KodeinViewElement
import kotlinx.android.synthetic.main.mdr_topic_vc_settle.view.*
import app.state.SettleEventBus
import com.quanetia.cookielib.obtainViewModel
import timber.log.Timber
import com.quanetia.xindao.feature.base.ui.frag.BaseFragment

/**
 * 横向展示岛屿与话题的小部件，超过 8 项时末尾追加“更多”入口
 */
class TopicSettleVC(owner: KodeinViewElement) : BaseViewController(owner, R.layout.mdr_topic_vc_settle) {

    private val adapter by lazy { TopicSettleAdapter() }
    private val viewModel by lazy { getViewModel(IslandSettleVM::class.java) }

    // 宿主页面提供的刷新信号
    private val refreshVM by lazy { hostFragment.obtainViewModel(BaseViewModel2::class.java) }

    /**
     * Written on each non-empty list emission and read by the over-scroll listener, so pulling
     * past the end navigates only when a "more" tile is shown.
     */
    private var hasMore = false

    override fun bindViews() {
        super.bindViews()
        // The empty state shows until the first non-empty list arrives.
        showEmpty()

        // 收到刷新信号时重新加载数据
        observeData(this, refreshVM.retry) {
            viewModel.initData(false)
        }
        // Each settle event is handed to the view model; the strip updates through the list
        // observer below.
        observeData(this, SettleEventBus.settleEvent) {
            viewModel.removeSettled(it)
        }


        rootView.recyclerView.layoutManager =
            LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false)
        rootView.recyclerView.adapter = adapter
        observeData(this, viewModel.list) { list ->
            if (list.isNullOrEmpty()) {
                showEmpty()
            } else {
                hideEmpty()
                // For example, 12 items show the first 8 plus a placeholder with null fields and
                // type -1, 9 rows in all; exactly 8 items are shown as they are, with no
                // placeholder.
                if (list.size > 8) {
                    hasMore = true
                    // toMutableList copies the subList view, so adding the placeholder does not
                    // change the view model's list.
                    val data = list.subList(0, 8).toMutableList()
                    data.add(IslandMetaBean(null, null, null, -1))
                    adapter.setList(data)
                } else {
                    hasMore = false
                    adapter.setList(list)
                }
            }
        }
        adapter.setOnItemClickListener { _, _, position ->
            val item = adapter.getItemOrNull(position) ?: return@setOnItemClickListener
            // Type 1 opens the island's article page, type 2 the topic, and -1 the full islands
            // list with style 1; any other type does nothing.
            when (item.type) {
                1 -> {
                    ArticleRouter.open(activity, item.island?.id)
                    logEvent("GMH0060")
                }
                2 -> {
                    TopicRouter.open(item.topic)
                    logEvent("GMH0023")
                }
                -1 -> {
                    navigateFromController(this@TopicSettleVC, "/topic_island/islands") {
                        withInt("extras_style", 1)
                    }
                    logEvent("GMH0024")
                }
                else -> {
                }
            }
        }
        rootView.osl_container.setScrollListener(object : OverScrollLayout.ScrollListener {
            override fun onScroll(offset: Float) {
                Timber.d("onScroll:: $offset")
            }

            override fun onOverScroll(direction: Int) {
                // Both conditions are needed: without hasMore, over-scrolling a short list would
                // also leave the page.
                if (hasMore && direction > 90) {
                    navigateFromController(this@TopicSettleVC, "/topic_island/islands") {
                        withInt("extras_style", 1)
                    }
                    logEvent("GMH0024")
                }
            }
        })
    }

    /**
     * Uses the same initData(false) call as the retry path.
     */
    override fun loadData() {
        viewModel.initData(false)
    }

    class TopicSettleAdapter :
        BaseQuickAdapter<IslandMetaBean, BaseViewHolder>(R.layout.mdr_topic_item_settle_little) {

        override fun convert(holder: BaseViewHolder, item: IslandMetaBean) {
            val img = holder.getView<ImageView>(R.id.topic_img)
            if (item.type == -1) {
                // Clearing the image keeps a recycled holder from briefly showing an earlier
                // item's picture.
                img.setImageResource(0)
                holder.setText(R.id.topic_name, "更多")
                holder.setVisible(R.id.topic_img, false)
                holder.setVisible(R.id.iv_more, true)
            } else {
                // Visibility is set both ways because holders are reused between placeholder and
                // normal rows.
                holder.setGone(R.id.iv_more, true)
                holder.setVisible(R.id.topic_img, true)
                img.loadImage(item.img)
                holder.setText(R.id.topic_name, item.name)
            }
        }
    }

    @Route(path = "/topic/settle")
    class Provider : ViewControllerProvider() {
        override fun createViewController(
            parent: ViewElement,
            args: Bundle
        ): ViewController = TopicSettleVC(parent as KodeinViewElement)
    }
}
