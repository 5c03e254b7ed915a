/*
 * Shows the islands held by TpIslandWorldVM. onViewCreated attaches the adapter and its tap
 * handler. onInitData observes the view model's list, passing each emission to the adapter, before
 * it starts the load.
 */
package com.quanetia.xindao.tpisland

import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import android.widget.ImageView
import com.quanetia.cookielib.observe
import com.quanetia.xindao.entity.island.PostIslandBean
import com.quanetia.xindao.feature.base.ui.KodeinViewElement
import com.quanetia.xindao.feature.base.ui.vc.BaseViewController
import com.quanetia.xindao.feature.image.loadImage
import com.quanetia.xindao.route.path.ArticleRouter

/**
 * The world's island page: the islands of the topic show list ([TpIslandWorldVM]); a tap opens
 * the island.
 */
class IslandContentVC(parent: KodeinViewElement) : BaseViewController(parent, R.layout.mdr_topicisland_vc_island_content) {

    private val viewModel by lazy { getViewModel(TpIslandWorldVM::class.java) }

    private val adapter by lazy {
        object : BaseQuickAdapter<PostIslandBean, BaseViewHolder>(R.layout.mdr_topicisland_item_island) {
            override fun convert(holder: BaseViewHolder, item: PostIslandBean) {
                // Each row shows the island's image and name only.
                holder.getView<ImageView>(R.id.iv_img).loadImage(item.islandImg)
                holder.setText(R.id.tv_name, item.name)
                // Every row hides the settle label, whatever the island.
                holder.setGone(R.id.tv_settle, true)
            }
        }
    }

    override fun onViewCreated() {
        super.onViewCreated()
        root.findViewById<RecyclerView>(R.id.rv_islands).adapter = adapter
        // A position with no item passes a null id to ArticleRouter.openIsland.
        adapter.setOnItemClickListener { _, _, position ->
            ArticleRouter.openIsland(activity, adapter.getItemOrNull(position)?.id)
        }
    }

    override fun onInitData() {
        super.onInitData()
        observe(viewModel.list) { adapter.setList(it) }
        viewModel.initData()
    }
}
