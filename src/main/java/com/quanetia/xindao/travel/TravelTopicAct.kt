/*
 * Shows a travel topic's name and its stories. initData observes the topic from TravelTopicVM, and
 * the story list and single-row changes from TopicContentVM. It then starts both loads with the
 * same topic id. A story tap opens its detail by storyId.
 */
package com.quanetia.xindao.travel

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.quanetia.cookielib.observe
import com.quanetia.xindao.entity.travel.TravelBean
import com.quanetia.xindao.feature.base.ui.act.BaseActivity
import com.quanetia.xindao.route.path.TravelRoute
import com.quanetia.xindao.travel.topic.TopicContentVM

/**
 * 旅行话题: a topic (extras_arg, or extras_data as a number) and its stories; a story opens its
 * detail.
 */
@Route(path = "/travel/topic")
class TravelTopicAct : BaseActivity() {

    private val topicVM by lazy { getViewModel(TravelTopicVM::class.java) }
    private val contentVM by lazy { getViewModel(TopicContentVM::class.java) }

    private val adapter by lazy { StoryAdapter() }

    override val layoutId: Int
        get() = R.layout.mdr_travel_act_topic

    /**
     * Recomputed from the intent on each read: the string extras_arg wins, otherwise the int
     * extras_data is used as text. So 42 gives "42", and a missing value gives "0".
     */
    private val topicId: String
        get() = intent.getStringExtra("extras_arg") ?: intent.getIntExtra("extras_data", 0).toString()

    override fun initView() {
        findViewById<View>(R.id.iv_back).setOnClickListener { finish() }
        findViewById<RecyclerView>(R.id.rv_content).also {
            it.layoutManager = LinearLayoutManager(this)
            it.adapter = adapter
        }
        adapter.setOnItemClickListener { _, _, position ->
            TravelRoute.openDetail(this, adapter.getItem(position).storyId)
        }
    }

    override fun initData() {
        observe(topicVM.topic) { findViewById<TextView>(R.id.tv_topic_name).text = it?.name }
        observe(contentVM.list) { adapter.setList(it) }
        // Only the changed row is redrawn, not the whole list.
        observe(contentVM.itemChanged) { adapter.notifyItemChanged(it) }
        topicVM.initData(topicId)
        contentVM.setTopic(topicId, 1)
        contentVM.initData()
    }

    private class StoryAdapter : BaseQuickAdapter<TravelBean, BaseViewHolder>(R.layout.mdr_travel_item_topic_story) {
        override fun convert(holder: BaseViewHolder, item: TravelBean) {
            holder.setText(R.id.tv_story_user, item.user?.nickName)
            holder.setText(R.id.tv_story_content, item.content)
        }
    }
}
