package com.quanetia.xindao.topic.detail

import androidx.recyclerview.widget.RecyclerView
import com.quanetia.xindao.feature.base.ui.KodeinViewElement
import com.quanetia.xindao.feature.base.ui.vc.BaseViewController
import com.quanetia.xindao.feature.base.viewmodel.bindAdapter
import com.quanetia.xindao.mood.ContentListType
import com.quanetia.xindao.mood.MultiContentAdapter
import com.quanetia.xindao.topic.R

/**
 * 话题下的动态列表页：the contents of the topic the detail page shows, of the given list type.
 */
class TopicContentListVC(owner: KodeinViewElement, private val type: ContentListType) :
    BaseViewController(owner, R.layout.mdr_topic_vc_content_list) {

    private val viewModel by lazy { getViewModel(TopicContentListVM::class.java) }

    private val adapter by lazy { MultiContentAdapter(parentElement, type) }

    override fun bindViews() {
        rootView.findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        bindAdapter(viewModel, adapter)
    }

    override fun loadData() {
        // The topic is the one the detail page loaded into its view model.
        getViewModel(TopicDetailVM::class.java).topic.value?.id?.let { viewModel.setTopicId(it) }
        viewModel.initData(true)
    }
}
