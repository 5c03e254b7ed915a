/*
 * Keeps a list of island entries for the settle screen and lets callers drop one entry after a
 * settle event. initData fetches the whole list in one request and hands it to loadMore as a
 * single page, while reload does nothing.
 */
package com.quanetia.xindao.topic.settle

import com.quanetia.xindao.entity.PageResp
import com.quanetia.xindao.entity.island.IslandMetaBean
import com.quanetia.xindao.feature.base.viewmodel.ListLoadMoreVM
import com.quanetia.xindao.route.event.TopicSettleEvent
import com.quanetia.xindao.feature.http.tpIslandServiceView

class IslandSettleVM : ListLoadMoreVM<IslandMetaBean>() {

    override fun initData(showLoading: Boolean) {
        getSettleTopicList(showLoading)
    }

    override fun reload() {
        //做一下占坑
    }

    private fun getSettleTopicList(showLoading: Boolean) {
        // A failed request calls onLoadFail, so the list state reflects the error instead of
        // staying in loading.
        request({
            tpIslandServiceView.getDiscoveryList(2)
        }, success = {
            loadMore(PageResp(0, 0, it), false)
        }, error = { _, _ ->
            onLoadFail()
        }, showLoading = showLoading)
    }

    /**
     * Only events with settled false remove anything; a null current list leaves the state
     * untouched.
     */
    fun removeSettled(settle: TopicSettleEvent) {
        if (settle.settled) {
            return
        }
        list.value?.filterNot {
            // Ids are compared as strings, since the event carries topicId as text.
            it.id?.toString() == settle.topicId
        }?.let {
            list.update(ArrayList(it))
        }
    }
}
