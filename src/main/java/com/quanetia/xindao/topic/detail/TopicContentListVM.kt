/*
 * Loads a topic's content list page by page through ListLoadMoreVM. setTopicId must run before
 * initData or reload, since topicId starts at -1 and is sent unchanged. initData fetches the first
 * page with no cursor, and reload pages on from the last loaded item.
 */
package com.quanetia.xindao.topic.detail

import com.quanetia.xindao.feature.http.topicServiceView
import com.quanetia.loading.EmptyConfig
import com.quanetia.xindao.entity.article.MultiContentBean
import com.quanetia.xindao.feature.base.viewmodel.ListLoadMoreVM
import com.quanetia.xindao.feature.base.viewmodel.LoadState

/**
 * 话题下的动态列表
 */
class TopicContentListVM : ListLoadMoreVM<MultiContentBean>() {

    private var topicId: Int = -1

    override fun reload() {
        if (hasMore) {
            val content = list.value.lastOrNull()
            // If the list is empty, both cursor values are null, so this request is treated the
            // same as a first page.
            getTopicContent(false, content?.contentId, content?.type)
        } else {
            loadMoreState.update(LoadState.END)
        }
    }

    override fun initData(showLoading: Boolean) {
        getTopicContent(showLoading)
    }

    /**
     * 获取话题动态列表
     */
    private fun getTopicContent(showLoading: Boolean, id: String? = null, type: Int? = null) =
        request({
            topicServiceView.getTopicMessages(topicId, type, id)
        }, {
            // The flag is true only when a cursor id was sent.
            loadMore(it, id != null)
        }, { _, _ ->
            onLoadFail()
        }, showLoading, emptyConfig = EmptyConfig())

    fun setTopicId(topicId: Int) {
        this.topicId = topicId
    }
}
