package com.quanetia.xindao.resonance.topic

import com.quanetia.xindao.feature.http.topicServiceView
import com.quanetia.cookielib.livedata.BaseLiveEvent
import com.quanetia.cookielib.livedata.Store
import com.quanetia.xindao.entity.topic.TopicBean
import com.quanetia.xindao.feature.base.viewmodel.BaseViewModel

/**
 * The topics of one tab; [refresh] reloads the tab last loaded.
 */
class TopicListVM : BaseViewModel() {

    val topicList = Store<List<TopicBean>>()

    // asks the list to reload, as a pull-down does
    val refreshTrigger = BaseLiveEvent<Boolean>()

    private var tagId: Int? = null

    fun loadTopics(tagId: Int?) {
        this.tagId = tagId
        refresh()
    }

    fun refresh() {
        launchRequest({ topicServiceView.getTopicsByTag(tagId = tagId) }, success = {
            topicList.update(it.orEmpty())
        })
    }
}
