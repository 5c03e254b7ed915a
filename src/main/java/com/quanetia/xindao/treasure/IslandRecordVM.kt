/*
 * Loads one target island's activity records, using the last loaded record's id as a cursor, and
 * sends flowers to that target. Both requests do nothing until setTargetUid has been called. Two
 * block codes empty the list and show a message instead of taking the usual failure path.
 */
package com.quanetia.xindao.treasure

import com.quanetia.loading.EmptyConfig
import com.quanetia.loading.LoadState
import com.quanetia.loading.LoadStatus
import com.quanetia.xindao.entity.island.IslandRecordBean
import com.quanetia.xindao.feature.base.viewmodel.ListLoadMoreVM
import com.quanetia.xindao.feature.base.viewmodel.LoadMoreStatus
import com.quanetia.xindao.feature.http.islandApi
import com.quanetia.xindao.route.event.FlowerEvents

/**
 * Des: 小岛动态
 */
class IslandRecordVM : ListLoadMoreVM<IslandRecordBean>() {

    private var targetUuid: String? = null

    private fun requestList(id: String?, loading: Boolean) {
        if (targetUuid == null) return
        // A null id means a first load, so setData gets false; any cursor id gives true.
        launchRequest({ islandApi().recordEvents(targetUuid!!, id = id) }, {
            it.setData(id != null)
        }, { code, _ ->
            val err = when (code) {
                11008 -> "你已被拉黑，无法看到Ta的动态"
                11010 -> "你已拉黑Ta，无法看到Ta的动态"
                else -> null
            }
            if (!err.isNullOrEmpty()) {
                list.value = ArrayList()
                // 刷新没有数据列表
                loadMoreState.value = LoadMoreStatus.END
                loadingState.update(LoadState(LoadStatus.EMPTY, emptyConfig = EmptyConfig(R.drawable.ic_empty, err)))
            } else {
                // Any other failure keeps the loaded records; load more can be retried.
                onLoadFail()
            }
        }, showDialog = loading, empty = EmptyConfig(R.drawable.ic_empty_box, "小岛的主人没有留下任何痕迹"),
            errorMsgWhitelist = listOf(11008, 11010))
    }

    fun sendFlower() {
        if (targetUuid == null) return
        request({
            islandApi().sendFlower(targetUuid!!)
        }, { bean ->
            val loveScore = bean?.loveScore ?: 0
            // A missing response or a zero score posts nothing; the event pairs the target id with
            // the score.
            if (loveScore > 0) {
                FlowerEvents.flowerSent().post(targetUuid!! to loveScore)
            }
        }, showLoading = false)
    }

    override fun reload() {
        if (hasMore) {
            val lastId = list.value.lastOrNull()?.id
            // With an empty list lastId is null, so this becomes a first load with the dialog
            // shown.
            requestList(lastId, lastId == null)
        } else {
            loadMoreState.value = LoadMoreStatus.END
        }
    }

    override fun initData(loading: Boolean) {
        requestList(null, loading)
    }

    fun setTargetUid(uuid: String) {
        targetUuid = uuid
    }
}
