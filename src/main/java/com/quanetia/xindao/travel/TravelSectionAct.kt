/*
 * Shows a list of topics loaded by SectionVM, with one row per topic. The row shows the topic
 * name. initData registers an observer that copies the loaded list into the adapter, then asks the
 * view model to load. Tapping a row opens the travel topic page with that topic's id as a string
 * extra. The back icon calls onBackPressedSafely.
 */
package com.quanetia.xindao.travel

import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.quanetia.cookielib.observe
import com.quanetia.ui.bindClicks
import com.quanetia.xindao.entity.topic.TopicBean
import com.quanetia.xindao.feature.base.ui.act.BaseActivity
import com.quanetia.xindao.feature.base.utils.onBackPressedSafely
import com.quanetia.xindao.route.navigation
import com.quanetia.xindao.travel.section.SectionVM

@Route(path = "/travel/sections")
class TravelSectionAct : BaseActivity() {

    override val layoutId = R.layout.mdr_travel_act_sections

    override val pageId: Int
        get() = 37

    /**
     * The view model is created lazily, on its first use in initData.
     */
    private val viewModel by lazy { getViewModel(SectionVM::class.java) }

    private val adapter by lazy { SectionAdapter() }

    override fun initView() {
        bindClicks()

        findViewById<ImageView>(R.id.iv_back).setOnClickListener { this.onBackClicked(it) }
        // The background view is marked selected once, when the view is built.
        findViewById<View>(R.id.view_background).isSelected = true
        // The sections (topics) of SectionVM; a section opens its topic page.
        findViewById<RecyclerView>(R.id.rv_sections).also {
            it.layoutManager = LinearLayoutManager(this)
            it.adapter = adapter
        }
        adapter.setOnItemClickListener { _, _, position ->
            navigation(this, "/travel/topic") { withString("extras_arg", adapter.getItem(position).id?.toString()) }
        }
    }

    override fun initData() {
        // The observer is registered before loading starts, so the list the load delivers can
        // reach the adapter.
        observe(viewModel.list) { adapter.setList(it) }
        viewModel.initData()
    }

    private class SectionAdapter : BaseQuickAdapter<TopicBean, BaseViewHolder>(R.layout.mdr_travel_item_section) {
        override fun convert(holder: BaseViewHolder, item: TopicBean) {
            // Each row binds only the topic name.
            holder.setText(R.id.tv_section_name, item.name)
        }
    }

    private fun onBackClicked(view: View) {
        this.onBackPressedSafely()
    }
}
