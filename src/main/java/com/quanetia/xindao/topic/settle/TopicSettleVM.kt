package com.quanetia.xindao.topic.settle

import com.quanetia.cookielib.livedata.toValueWithOld
import com.quanetia.xindao.entity.intValue
import com.quanetia.xindao.entity.topic.TopicBean
import com.quanetia.xindao.feature.base.viewmodel.ListLoadMoreVM
import store.AppStore

/**
 * @Description 已沉淀主题列表
 */
class TopicSettleVM : ListLoadMoreVM<TopicBean>() {

    var showAll = false

    init {
        toValueWithOld(AppStore.state, list) { old ->
            // drop the topic named by the action from the list
            if (action.type == 2 && !isNew()) {
                old.filterNot { it.id == action.topic?.id }.toMutableList()
            } else {
                old
            }
        }
        // Every request below sends this as an int flag.
        showAll = true
    }

    override fun initData(showLoading: Boolean) {
        getSettleTopicList(showLoading)
    }

    override fun reload() {
        if (hasMore) {
            // An empty list gives a null lastId, so the request falls back to the first page.
            val lastId = list.value.lastOrNull()?.id
            getSettleTopicList(false, lastId)
        }
    }

    /**
     * lastId is the paging cursor, and loadMore treats the result as a continuation only when it
     * is set.
     */
    private fun getSettleTopicList(showLoading: Boolean, lastId: Int? = null) {
        launchRequest(request = {
            topicService().getTopicFollowingList(lastId, showAll.intValue())
        }, success = {
            loadMore(it, lastId != null)
        }, error = { _, _ ->
            onLoadFail()
        }, showLoading = showLoading)
    }
}
