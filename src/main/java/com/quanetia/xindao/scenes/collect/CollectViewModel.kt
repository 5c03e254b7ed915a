/*
 * Fetches a paged list of collected items, removes single collections through one of two services
 * picked by item type, and keeps the shown list in step with collection events. initData fetches
 * with no cursor and clears the stored page; reload then fetches the next page using the last item
 * of that stored page, or marks paging as ended. Each successful response is handed to loadMore
 * together with whether a cursor id was sent.
 */
package com.quanetia.xindao.scenes.collect

import app.state.CollectStatus
import app.state.SettingsManager
import com.quanetia.cookielib.DeviceUtils
import com.quanetia.loading.EmptyConfig
import com.quanetia.util.ToastUtils
import com.quanetia.xindao.entity.article.MultiContentBean
import com.quanetia.xindao.feature.base.viewmodel.ListLoadMoreVM
import com.quanetia.xindao.feature.base.viewmodel.LoadState
import com.quanetia.xindao.feature.http.moodServiceView
import com.quanetia.xindao.feature.http.circleServiceView
import com.quanetia.xindao.scenes.R

internal class CollectViewModel : ListLoadMoreVM<MultiContentBean>() {

    /**
     * Items of the latest fetched page, read by reload as the cursor source; a response without a
     * list leaves the previous value in place.
     */
    private var listData: List<MultiContentBean>? = null

    private fun getList(id: String?, targetType: Int?, showDialog: Boolean) {
        val isRefresh = id != null
        // Dropping the old page on a fetch without a cursor stops reload from paging on from a
        // list that is being replaced.
        if (!isRefresh) listData = null
        launchRequest(
            request = { moodServiceView.collectList(1, id = id, targetType = targetType) },
            success = { data ->
                data?.list?.let { listData = it }
                loadMore(data, isRefresh)
            },
            error = { _, _ ->
                onLoadFail()
            },
            showDialog = showDialog,
            empty = EmptyConfig(emptyText = DeviceUtils.getString(R.string.mdr_scenes_collect_mood_empty))
        )
    }

    // type=1 走心情收藏接口，其余类型走帖子收藏接口
    fun deleteCollect(bean: MultiContentBean) {
        if (bean.type == 1) {
            launchRequest(
                request = { moodServiceView.collectMessage(bean.contentId ?: "", "2") },
                success = {
                    ToastUtils.showToast(DeviceUtils.getString(R.string.mdr_scenes_delete_collect_success))
                    SettingsManager.notifyCollectChanged(bean)
                },
                showDialog = false
            )
        } else {
            launchRequest(
                request = {
                    circleServiceView.collectPost(
                        bean.contentId ?: "", 2
                    )
                },
                success = {
                    ToastUtils.showToast("从收藏里移除了这个帖子")
                    SettingsManager.notifyCollectChanged(bean)
                },
                showDialog = false
            )
        }
    }

    override fun initData(showLoading: Boolean) {
        getList(null, null, showLoading)
    }

    fun onCollectEvent(event: CollectStatus) {
        // A non-cancel event removes the first shown item matching both type and contentId; a
        // cancel event refetches from the first page without a loading dialog.
        if (!event.isCancel) {
            list.value?.let { data ->
                data.find { event.type == it.type && it.contentId == event.contentId }?.let { item ->
                    list.modify {
                        remove(item)
                    }
                }
            }
        } else {
            initData(false)
        }
    }

    override fun reload() {
        if (hasMore) {
            // The cursor for the next page is the last item of the last fetched page, sent as its
            // id and type. A blank id stops paging.
            listData?.lastOrNull()?.let {
                if (!it.id.isNullOrEmpty()) {
                    getList(it.id, it.type, false)
                    return
                }
            }
        }
        // Reached when hasMore is false, no page is stored, the stored page is empty, or its last
        // item has a null or empty id.
        loadMoreState.value = LoadState.END
    }
}
