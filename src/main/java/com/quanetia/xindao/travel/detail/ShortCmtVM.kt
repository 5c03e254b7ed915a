package com.quanetia.xindao.travel.detail

import com.quanetia.xindao.feature.http.getTravelServiceView
import com.quanetia.xindao.entity.article.VideoBarrageResp
import com.quanetia.xindao.entity.sail.EventBulletBean
import com.quanetia.xindao.feature.base.viewmodel.ListLoadMoreVM
import com.quanetia.xindao.feature.base.viewmodel.LoadState
import java.util.concurrent.atomic.AtomicBoolean

class ShortCmtVM : ListLoadMoreVM<EventBulletBean>() {

    private var graphId: String = ""

    private val requesting: AtomicBoolean = AtomicBoolean(false)

    fun updateGraph(graph: String): Boolean {
        // Same graph: no reload, returns false.
        if (graph == graphId) {
            return false
        }
        graphId = graph
        requesting.set(false)
        loadCmt(null)
        return true
    }

    private fun loadCmt(lastId: String? = null) {
        // Skip while a request is still in flight
        if (requesting.getAndSet(true)) {
            return
        }
        val isLoadMore = lastId != null
        val graph = graphId
        // finally clears the flag after success or failure, so later loads are not blocked;
        // a request for a graph that is no longer current leaves the flag and list alone.
        launchRequest({
            getTravelServiceView().travelBarrage(graph, lastId)
        }, { it: VideoBarrageResp? ->
            if (graph == graphId) loadMore(it, isLoadMore)
        }, onFinish = { _, _, _ ->
            if (graph == graphId) requesting.set(false)
        })
    }

    override fun reload() {
        // The last comment's id is the next-page cursor; an empty list gives null, which loads the
        // first page instead.
        val cmt = list.value?.lastOrNull()
        if (hasMore) {
            loadCmt(cmt?.commentId)
        } else {
            loadMoreState.value = LoadState.END
        }
    }

    override fun initData(showLoading: Boolean) {
        loadCmt(null)
    }
}
