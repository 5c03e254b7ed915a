/*
 * Fetches every travel topic in one request and hands the result to the inherited list and
 * load-more handling as a single unpaged page. initData starts the fetch, and reload only marks
 * load-more as finished.
 */
package com.quanetia.xindao.travel.section

import com.quanetia.xindao.feature.http.travelServiceView
import com.quanetia.loading.EmptyConfig
import com.quanetia.loading.LoadingConfig
import com.quanetia.xindao.entity.PageResp
import com.quanetia.xindao.entity.topic.TopicBean
import com.quanetia.xindao.feature.base.viewmodel.ListLoadMoreVM
import com.quanetia.xindao.feature.base.viewmodel.LoadState

class SectionVM : ListLoadMoreVM<TopicBean>() {

    /**
     * The flag only chooses whether a loading dialog appears during the request.
     */
    override fun initData(showLoading: Boolean) {
        requestList(showLoading)
    }

    // All topics arrive in a single response, so there is never a further page
    override fun reload() {
        loadMoreState.update(LoadState.END)
    }

    private fun requestList(showLoading: Boolean) {
        // A null topic list becomes an empty list, and both paging flags stay null because the
        // response has no paging.
        launchRequest({ travelServiceView.getAllTopics() }, { data ->
            loadMore(
                PageResp(
                    preHasMore = null,
                    nextHasMore = null,
                    list = data.orEmpty()
                ),
                false
            )
        }, showDialog = showLoading,
            loading = LoadingConfig(),
            empty = EmptyConfig())
    }
}
