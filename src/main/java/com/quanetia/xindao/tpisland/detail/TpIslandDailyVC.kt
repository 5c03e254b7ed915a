/*
 * Shows an island's daily recommendations as rows with an icon and a title, and opens a row's link
 * when it is tapped. The controller gets the detail view model through its parent, attaches the
 * adapter in setupRecyclerView, and fills it from the view model's island data in
 * observeViewModel. Taps reach onItemClick with the tapped position.
 */
package com.quanetia.xindao.tpisland.detail

import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.quanetia.cookielib.observe
import com.quanetia.util.dpToPxRounded
import com.quanetia.xindao.entity.topic.BannerBean
import com.quanetia.xindao.feature.base.LinkDispatcher
import com.quanetia.xindao.feature.base.ui.vc.BaseViewController
import com.quanetia.xindao.feature.image.loadImage
import com.quanetia.xindao.feature.image.sizedUrl
import com.quanetia.xindao.route.util.trackEvent
import com.quanetia.xindao.tpisland.R
import com.quanetia.xindao.feature.base.ui.KodeinViewElement

class TpIslandDailyVC(parent: KodeinViewElement) : BaseViewController(parent, R.layout.mdr_topicisland_vc_daily) {

    /**
     * Fetched through the parent on first use, not at construction.
     */
    private val viewModel by lazy {
        parent.getViewModel(TpIslandDetailVM::class.java)
    }

    private val adapter by lazy {
        RecommendAdapter()
    }

    override fun setupRecyclerView() {
        rootView.findViewById<RecyclerView>(R.id.rv_tab_recommend).adapter = adapter
        adapter.setOnItemClickListener(::onItemClick)
    }

    // Opens the clicked banner's link and records the click event
    private fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // Returns without opening a link or tracking when the item at that position isn't a
        // BannerBean.
        val item = adapter.getItem(position) as? BannerBean ?: return
        LinkDispatcher.dispatch(hostContext(), item.link)
        trackEvent("QD0005")
    }

    override fun observeViewModel() {
        observe(viewModel.island) { hotIsland ->
            hotIsland?.dailyRecommendList?.let {
                // A null or empty list leaves the rows already shown in place, so an empty update
                // never clears them.
                if (it.isNotEmpty()) {
                    adapter.setList(it)
                }
            }
        }
    }

    private class RecommendAdapter :
        BaseQuickAdapter<BannerBean, BaseViewHolder>(R.layout.mdr_topicisland_item_recommend) {

        /**
         * Converted to pixels once per adapter and passed to sizedUrl for every row's image.
         */
        private val iconSize = 27.dpToPxRounded

        override fun convert(holder: BaseViewHolder, item: BannerBean) {
            holder.getView<ImageView>(R.id.iv_icon)
                .loadImage(item.img.sizedUrl(iconSize))
            holder.setText(R.id.tv_title, item.title)
        }
    }
}
