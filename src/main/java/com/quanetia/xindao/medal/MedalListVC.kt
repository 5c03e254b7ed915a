/*
 * Shows one category of medals in a RecyclerView, with MedalListVM feeding the adapter through
 * bindAdapter and the host's MedalHomeVM holding shared state. The category 1 list also reports
 * its medal data up to that parent view model. Observers on the parent's loading state, a changed
 * meetId and the current user's shown labelId redraw all rows or a single row. initData registers
 * every observer before it calls setLoading(true), and a later login calls setLoading(false).
 * Tapping a medal that has a labelId selects its meet and opens its detail page.
 */
package com.quanetia.xindao.medal

import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.quanetia.xindao.feature.base.ui.KodeinViewElement
import app.state.AppState
import collections.firstIndexedMatch
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.quanetia.cookielib.getViewModel
import com.quanetia.cookielib.makeGone
import com.quanetia.cookielib.makeVisible
import com.quanetia.cookielib.observe
import com.quanetia.widgets.svga.AssetsSVGAImageView
import com.quanetia.widgets.svga.loadPairedImage
import com.quanetia.xindao.entity.medal.MedalMetaInfo
import com.quanetia.xindao.feature.base.ui.vc.BaseViewController
import com.quanetia.xindao.feature.base.viewmodel.bindAdapter
import com.quanetia.xindao.feature.views.widgets.RefreshView
import com.quanetia.xindao.route.path.RouterPath
import com.quanetia.xindao.route.util.getUserInfo
import com.quanetia.xindao.route.util.getUserInfoLive
import com.quanetia.xindao.route.util.reportEvent

class MedalListVC(private val category: Int, parent: KodeinViewElement) :
    BaseViewController(parent, R.layout.mdr_medal_vc_list, category.toString()) {

    private val viewModel by lazy { getViewModel(MedalListVM::class.java) }

    private val parentVM by lazy { host.getViewModel(MedalHomeVM::class.java) }

    private val adapter by lazy { MedalListAdapter() }

    /**
     * Holds the user's last labelShow.labelId, so a user update redraws the list only when the
     * medal in use has changed.
     */
    private var lastLabelId: String? = null

    override fun initView() {
        super.initView()
        rootView.findViewById<RecyclerView>(R.id.rv_medal).adapter = adapter
        adapter.setOnItemClickListener { clickedAdapter, view, position ->
            onMedalItemClick(clickedAdapter, view, position)
        }
    }

    private fun onMedalItemClick(
        adapter: BaseQuickAdapter<*, *>,
        view: View,
        position: Int,
    ) {
        (adapter.getItem(position) as? MedalMetaInfo)?.also { item ->
            item.labelId ?: return
            // Items without a labelId returned on the line above, which is why the !! on the next
            // line has a value.
            parentVM.selectMeet(item.meetId)
            RouterPath.toMedalDetail(item.labelId!!)
            reportEvent("MYJM0001")
        }
    }

    override fun initData() {
        super.initData()
        viewModel.setCategory(category)

        // Only category 1 pushes its medals to the parent view model.
        if (category == 1) {
            observe(viewModel.medalsData) {
                parentVM.updateMedals(it)
            }
        }
        bindAdapter(viewModel, adapter, rootView.findViewById<RefreshView>(R.id.refresh))

        // A true loading state redraws every row. A false one leaves the list as it is.
        observe(parentVM.loadingState) {
            if (it) {
                adapter.notifyDataSetChanged()
            }
        }

        observe(parentVM.meetIdChanged) { meetId ->
            viewModel.medalsLive.value?.firstIndexedMatch { it.meetId == meetId }?.let {
                // it.first is the row position of the first medal whose meetId matches. With no
                // match, nothing is redrawn.
                adapter.notifyItemChanged(it.first)
            }
        }

        observe(getUserInfoLive()) { user ->
            if (lastLabelId != user?.labelShow?.labelId) {
                // Another update with the same labelId gives no redraw. A change to null also
                // counts as a change.
                lastLabelId = user?.labelShow?.labelId
                adapter.notifyDataSetChanged()
            }

        }

        observe(AppState.loginStateLive()) {
            if (it) {
                viewModel.setLoading(false)
            }
        }

        // Called after all observers are in place, so the results of the first load reach them.
        viewModel.setLoading(true)
    }

    inner class MedalListAdapter :
        BaseQuickAdapter<MedalMetaInfo, BaseViewHolder>(R.layout.mdr_medal_item_home), LoadMoreModule {

        override fun convert(holder: BaseViewHolder, item: MedalMetaInfo) {
            holder.getView<ImageView>(R.id.iv_plate).setImageResource(getCardIcon(item.grade))
            holder.getView<AssetsSVGAImageView>(R.id.asi_medal).loadPairedImage(item.pictureUrl)
            holder.setText(R.id.tv_name, item.name)
            val ivSeries = holder.getView<ImageView>(R.id.iv_series)
            // Only series type 1 shows the series image, tinted by grade like the plate.
            holder.setVisible(R.id.iv_series, item.seriesType == 1)
            if (item.seriesType == 1) {
                ivSeries.setImageResource(getCardSheetBg(item.grade))
            }
            val ivMark = holder.getView<ImageView>(R.id.iv_mark)
            // The medal the user currently shows wins over any status. Status 3 shows the cover
            // with the expired mark, status 0 the cover alone, and any other status neither. A
            // null userLabelInfo also gives neither here and counts as status 0 for v_new, so it
            // stays hidden.
            if (getUserInfo()?.labelShow?.labelId == item.labelId) {
                holder.setGone(R.id.iv_cover, true)
                ivMark.makeVisible()
                ivMark.setImageResource(R.drawable.ic_medal_mark_using)
            } else if (item.userLabelInfo?.status == 3) {
                holder.setGone(R.id.iv_cover, false)
                ivMark.makeVisible()
                ivMark.setImageResource(R.drawable.ic_medal_mark_expired)
            } else if (item.userLabelInfo?.status == 0) {
                holder.setGone(R.id.iv_cover, false)
                ivMark.makeGone()
            } else {
                holder.setGone(R.id.iv_cover, true)
                ivMark.makeGone()
            }
            // v_new shows for a medal with a non-zero status whose meetId is not in newMeetIds
            holder.setGone(
                R.id.v_new,
                !((item.userLabelInfo?.status ?: 0) != 0 && !parentVM.newMeetIds.contains(
                    item.meetId
                ))
            )
        }
    }
}
