/*
 * Shows the mood report's recommendation section: three clickable recommendation cards with a
 * banner, or an alternative layout, depending on report status. It observes two streams from
 * ReportVM. The status picks which container is visible and whether the controller shows at all.
 * The week report fills the cards. Each card carries its index as a view tag, which the shared
 * click listener maps back to recommend1–recommend3, then routes by item type and logs an event.
 */
package com.quanetia.xindao.moodreport

import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.alibaba.android.arouter.launcher.ARouter
import com.quanetia.cookielib.gone
import com.quanetia.cookielib.subscribe
import com.quanetia.cookielib.visible
import com.quanetia.util.dp
import com.quanetia.util.json.toJson
import com.quanetia.xindao.entity.article.ArticleBean
import com.quanetia.xindao.feature.base.ui.ViewModelHost
import com.quanetia.xindao.feature.base.ui.vc.BaseViewController
import com.quanetia.xindao.feature.image.loadImage
import com.quanetia.xindao.moodreport.widget.RecommendItemView
import com.quanetia.xindao.route.path.ArticleRouter
import com.quanetia.xindao.route.path.ChallengeRouter
import com.quanetia.xindao.route.router.base.DialogFragmentProvider
import com.quanetia.xindao.route.util.event
import kotlinx.android.synthetic.main.mdr_mood_report_vc_recommend.view.*

/**
 * <p> 推荐VC
 *
 */
class RecommendVC(parent: ViewModelHost) : BaseViewController(parent, R.layout.mdr_mood_report_vc_recommend) {

    // Resolved lazily through ReportVmInitializer, so the view model is looked up from the host
    // only on first use.
    private val reportVm by lazy(ReportVmInitializer(parent))

    // Created on first access, from addItemViews or the week-report observer; building them also
    // forces itemClickListener.
    private val recommendItemViews: Array<RecommendItemView> by lazy {
        arrayOf(
            createItemView(0),
            createItemView(1),
            createItemView(2)
        )
    }

    private val itemClickListener by lazy {
        View.OnClickListener { v ->
            val childIndex = v.getTag(R.id.mdr_child_index) ?: return@OnClickListener
            // The report is read at click time. If its value is null, the item is null, so nothing
            // opens but the event is still sent with the fallback label.
            val item = when (childIndex) {
                0 -> reportVm.weekReport().value?.recommend1
                1 -> reportVm.weekReport().value?.recommend2
                2 -> reportVm.weekReport().value?.recommend3
                else -> null
            }
            // Type 1 opens an article, 2 the goods dialog with the item as JSON, and 3 a
            // challenge; other types only log the event.
            when (item?.type) {
                1 -> ArticleRouter.open(hostContext(), ArticleBean(item.id ?: "", hasVideo = item.hasVideo ?: 0))
                2 -> {
                    // Goods detail dialog resolved through ARouter
                    val provider = if ("/goods/dialog_info".isEmpty()) null
                    else ARouter.getInstance().build("/goods/dialog_info").navigation() as DialogFragmentProvider
                    val dialog = provider!!.create(hostContext()) {
                        putString("extras_arg", toJson(item))
                        putInt("extras_style", 1)
                    }
                    dialog.show(childFragmentManager, dialog.javaClass.name)
                }
                3 -> ChallengeRouter.open(item.id, context = hostContext())
            }
            event("XQC0022") {
                put(
                    "type", when (item?.type) {
                        1 -> "图文"
                        2 -> "好物"
                        3 -> "打卡本"
                        else -> "其他"
                    }
                )
            }
        }
    }

    // The card's index is what itemClickListener maps to a recommendation; the card spans full
    // width with 12dp margins on the left, right and top.
    private fun createItemView(childIndex: Int): RecommendItemView {
        val itemView = RecommendItemView(hostContext())
        itemView.setTag(R.id.mdr_child_index, childIndex)
        val lp = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
            leftMargin = 12.dp
            rightMargin = 12.dp
            topMargin = 12.dp
        }
        itemView.layoutParams = lp
        itemView.setOnClickListener(itemClickListener)
        return itemView
    }

    // Does nothing while the week report value is null.
    private fun bindBanner() {
        reportVm.weekReport().value?.run {
            val ivGo = root.iv_going_banner
            ivGo.loadImage(img, placeholder = R.drawable.ic_banner_placeholder)
        }
    }

    override fun bindObservers() {
        // Status 1 shows cards and banner, 2 shows the going layout, and any other status shows
        // cards only if isReportGoing, otherwise it hides the controller.
        subscribe(reportVm.reportStatus()) {
            when (it) {
                1 -> {
                    show()
                    val cslGoingLayout = root.csl_going_layout
                    cslGoingLayout.gone()
                    val llRecommendContainer = root.ll_recommend_container
                    llRecommendContainer.visible()
                    bindBanner()
                }
                2 -> {
                    show()
                    val llRecommendContainer = root.ll_recommend_container
                    llRecommendContainer.gone()
                    val cslGoingLayout = root.csl_going_layout
                    cslGoingLayout.visible()
                }
                else -> {
                    if (reportVm.isReportGoing()) {
                        show()
                        val cslGoingLayout = root.csl_going_layout
                        cslGoingLayout.gone()
                        val llRecommendContainer = root.ll_recommend_container
                        llRecommendContainer.visible()
                        bindBanner()
                    } else {
                        hide()
                    }
                }
            }
        }

        subscribe(reportVm.weekReport()) { data ->
            recommendItemViews.getOrNull(0)?.bindData(1, data?.recommend1)
            recommendItemViews.getOrNull(1)?.bindData(2, data?.recommend2)
            recommendItemViews.getOrNull(2)?.bindData(3, data?.recommend3)
        }
    }

    // Appends all three cards to the container in index order.
    override fun addItemViews() {
        recommendItemViews.forEach {
            val llRecommendContainer = root.ll_recommend_container
            llRecommendContainer.addView(it)
        }
    }
}
