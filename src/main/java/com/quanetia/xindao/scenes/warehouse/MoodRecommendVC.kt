/*
 * Shows a list of recommended articles that MoodRecommendVM loads, and hides the whole panel while
 * the loaded list is empty. Loading starts when events are bound, on a matching MoodEvent, on
 * resume, and on RsnDiaryVM refresh events; the last two reload only when no articles are held.
 * RsnDiaryVM is taken from the parent host, as RsnBubbleVC also does. A tapped item opens its
 * article detail and records a tracking event.
 */
package com.quanetia.xindao.scenes.warehouse

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.quanetia.cookielib.observe
import com.quanetia.cookielib.observeEvent
import com.quanetia.util.dp
import com.quanetia.xindao.entity.article.ArticleBean
import com.quanetia.xindao.feature.base.ui.ViewControllerHost
import com.quanetia.xindao.feature.base.ui.vc.BaseViewController
import com.quanetia.xindao.feature.base.utils.screenWidth
import com.quanetia.xindao.feature.image.loadImage
import com.quanetia.xindao.route.event.MoodEvent
import com.quanetia.xindao.route.path.ArticlePath
import com.quanetia.xindao.route.util.trackEvent
import com.quanetia.xindao.scenes.R
import kotlinx.android.synthetic.main.mdr_scenes_vc_mood_recommend.view.*

internal class MoodRecommendVC(parent: ViewControllerHost) : BaseViewController(parent, R.layout.mdr_scenes_vc_mood_recommend) {

    private val adapter by lazy { RecommendAdapter() }

    private val viewModel by lazy { getViewModel(MoodRecommendVM::class.java) }

    private val rsnDiaryVM by lazy { parent.getViewModel(RsnDiaryVM::class.java) }

    override fun onViewCreated() {
        super.onViewCreated()
        // The panel stays hidden until the article observer sees a non-empty list.
        hide()
        // List height follows the 332:120 cover ratio of the items
        root.rv_rcarticle.run {
            val lp = layoutParams
            // Worked example: a 1080px screen at density 3 gives (1080 - 108) / 332 * 120 + 195 ≈
            // 546px.
            lp.height = ((screenWidth() - 36.dp) / 332f * 120f + 65.dp).toInt()
            layoutParams = lp
        }
    }

    override fun onBindEvents() {
        super.onBindEvents()
        root.rv_rcarticle.adapter = adapter

        observeEvent(MoodEvent.observable()) {
            // A reload happens only when the event's first value is true and its third is 1.
            // Repeated calls while a request is in flight are dropped by the view model's loading
            // flag.
            if (it.first && it.third == 1) {
                viewModel.getRecommend()
            }
        }

        observe(rsnDiaryVM.refreshEvent()) {
            viewModel.refreshIfEmpty()
        }

        observe(viewModel.articleListLiveData) {
            if (it?.article.isNullOrEmpty()) {
                hide()
            } else {
                show()
            }
            adapter.setList(it?.article)
            // A missing mood-tag icon hides the icon view and swaps the title for fixed fallback
            // text, even when articles are present.
            val isEmpty = it?.moodTag?.icon.isNullOrEmpty()
            root.iv_rcmood.visibility = if (isEmpty) View.GONE else View.VISIBLE
            if (!isEmpty) {
                root.iv_rcmood.loadImage(it?.moodTag?.icon)
            }
            root.tv_rctitle.text = if (isEmpty) "岛友都在看" else it?.moodTag?.desc
        }

        adapter.setOnItemClickListener { quickAdapter, _, position ->
            val data = quickAdapter.getItemOrNull(position)
            // A null item, from an out-of-range position, ends the click here.
            if (data !is ArticleBean) {
                return@setOnItemClickListener
            }

            ArticlePath.openDetail(hostContext(), data)
            // The tracking ID depends on whether the article has a video.
            trackEvent(if (data.hasVideo == 1) "XQC0029" else "XQC0030")
        }
        viewModel.getRecommend()
    }

    override fun onResume() {
        super.onResume()
        viewModel.refreshIfEmpty()
    }

    internal class RecommendAdapter :
        BaseQuickAdapter<ArticleBean, BaseViewHolder>(R.layout.mdr_scenes_item_recommend) {

        override fun convert(holder: BaseViewHolder, item: ArticleBean) {
            val ivCover = holder.getView<ImageView>(R.id.iv_rccover)
            val tvTitle = holder.getView<TextView>(R.id.tv_rctitle)

            holder.setVisible(R.id.iv_video_play, item.hasVideo == 1)
            ivCover.loadImage(item.headerImg)
            tvTitle.text = item.title
        }

    }
}
