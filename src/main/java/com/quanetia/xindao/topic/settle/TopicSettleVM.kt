/*
 * Holds a paged list of topics loaded through getTopicFollowingList and lets the user settle on or
 * leave a topic. settle flips the topic's settled flag and posts a TopicSettleEvent on
 * AppEvents.topicSettled. Every instance watches that event and drops any topic reported as no
 * longer settled. The observer is registered in init and must be removed in onCleared.
 */
package com.quanetia.xindao.topic.settle

import androidx.lifecycle.Observer
import com.quanetia.xindao.entity.boolValue
import com.quanetia.xindao.entity.intValue
import com.quanetia.xindao.entity.topic.TopicBean
import com.quanetia.xindao.feature.base.viewmodel.ListLoadMoreVM
import com.quanetia.xindao.feature.http.topicServiceView
import com.quanetia.xindao.route.event.AppEvents
import com.quanetia.xindao.route.event.TopicSettleEvent

/**
 * @Description 已沉淀主题列表
 */
class TopicSettleVM : ListLoadMoreVM<TopicBean>() {

    var showAll = false

    /**
     * Ids are compared as strings because the event carries a String id; events with settled true
     * leave the list unchanged.
     */
    private val settleObserver = Observer<TopicSettleEvent?> { event ->
        // drop the topic the user left from the list
        if (event != null && !event.settled) {
            list.value?.let { old -> list.value = old.filterNot { it.id.toString() == event.topicId }.toMutableList() }
        }
    }

    init {
        AppEvents.topicSettled.observeForever(settleObserver)
        showAll = true
    }

    override fun initData(showLoading: Boolean) {
        getSettleTopicList(showLoading)
    }

    override fun reload() {
        // The last loaded id is the cursor, and lastId != null tells loadMore this is a later
        // page; an empty list gives a null cursor.
        if (hasMore) {
            val lastId = list.value.lastOrNull()?.id
            getSettleTopicList(false, lastId)
        }
    }

    private fun getSettleTopicList(showLoading: Boolean, lastId: Int? = null) {
        launchRequest(request = {
            topicServiceView.getTopicFollowingList(lastId, showAll.intValue())
        }, success = {
            loadMore(it, lastId != null)
        }, error = { _, _ ->
            onLoadFail()
        }, showDialog = showLoading)
    }

    /** Settles on [topic], or leaves it when settled; the change goes out as a [TopicSettleEvent]. */
    fun settle(topic: TopicBean?) {
        val bean = topic ?: return
        // Sends settled + 1, so 0 sends 1 and 1 sends 2; the local flag flips only after success.
        launchRequest(request = {
            topicServiceView.followTopic(bean.settled + 1, bean.id)
        }, success = {
            bean.settled = if (bean.settled.boolValue()) 0 else 1
            AppEvents.topicSettled.postEvent(TopicSettleEvent(bean.id?.toString(), bean.settled.boolValue()))
        }, showDialog = false)
    }

    fun setTopic(topic: TopicBean?) = settle(topic)

    override fun onCleared() {
        // observeForever has no lifecycle owner, so skipping this removal would keep the observer
        // registered on the shared event.
        AppEvents.topicSettled.removeObserver(settleObserver)
        super.onCleared()
    }
}
