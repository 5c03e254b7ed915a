package com.quanetia.xindao.topic.list

import com.quanetia.cookielib.livedata.Store
import com.quanetia.xindao.entity.topic.TopicTabItem
import com.quanetia.xindao.feature.base.viewmodel.BaseViewModel
import com.quanetia.xindao.feature.http.topicServiceView

/**
 * The topic list's tabs (topic tags), the selected one as (tab id, topic id), and whether the
 * list picks a topic for its opener (select mode).
 */
class TopicTabsVM : BaseViewModel() {

    val tabs = Store<List<TopicTabItem>>(emptyList())

    val selectedTab = Store<Pair<Int?, Int?>>()

    /** [selectedTab] under the name the list controller reads it by. */
    val tabSelection get() = selectedTab

    var selectMode = false

    fun isSelectMode() = selectMode

    fun loadTabs() {
        launchRequest({ topicServiceView.getTopicTags() }, success = { resp ->
            val list = resp?.list.orEmpty()
            // Without a preselected tab the first one is selected.
            if (selectedTab.value?.first == null && list.isNotEmpty()) {
                selectedTab.update(list.first().id to selectedTab.value?.second)
            }
            tabs.update(list)
        })
    }
}
