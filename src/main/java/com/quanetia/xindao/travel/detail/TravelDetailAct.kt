/*
 * Shows a travel story as swipeable pages, with view controllers for its imagery, end menu and
 * bottom bar. Page changes go to TravelDetailVM.selectPage, which records the index and the
 * current page. Loading the story from extras_arg fills travelLive, whose list feeds the pager,
 * and then selects page 0. Without extras_arg no story loads.
 */
package com.quanetia.xindao.travel.detail

import android.view.View
import android.widget.FrameLayout
import androidx.viewpager2.widget.ViewPager2
import com.alibaba.android.arouter.facade.annotation.Route
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.quanetia.cookielib.observe
import com.quanetia.xindao.entity.travel.TravelGraphBean
import com.quanetia.xindao.feature.base.ui.act.BaseActivity
import com.quanetia.xindao.travel.R

/**
 * 往事详情: the story of extras_arg, page by page, with its author bar, end menu and bottom bar
 * (extras_data, the message that opened it, is read by [DetailBottomVC]).
 */
@Route(path = "/travel/detail")
class TravelDetailAct : BaseActivity() {

    private val viewModel by lazy { getViewModel(TravelDetailVM::class.java) }

    private val graphAdapter by lazy { GraphAdapter() }

    override val layoutId: Int
        get() = R.layout.mdr_travel_act_detail

    override fun initView() {
        findViewById<View>(R.id.iv_back).setOnClickListener { finish() }
        findViewById<ViewPager2>(R.id.vp_graph).apply {
            adapter = graphAdapter
            registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                // This keeps graphLive and pagination in step with the swipe.
                override fun onPageSelected(position: Int) = viewModel.selectPage(position)
            })
        }
        TravelImageryVC(this).attachTo(findViewById<FrameLayout>(R.id.fl_imagery))
        EndMenuVC(this).attachTo(findViewById<FrameLayout>(R.id.fl_end_menu))
        DetailBottomVC(this).attachTo(findViewById<FrameLayout>(R.id.fl_bottom))
    }

    override fun initData() {
        // A story without a page list clears the pager.
        observe(viewModel.travelLive) { graphAdapter.setList(it?.list) }
        intent.getStringExtra("extras_arg")?.let { viewModel.loadTravel(it) }
    }

    private class GraphAdapter : BaseQuickAdapter<TravelGraphBean, BaseViewHolder>(R.layout.mdr_travel_item_detail_graph) {
        override fun convert(holder: BaseViewHolder, item: TravelGraphBean) {
            holder.setText(R.id.tv_graph_content, item.content)
        }
    }
}
