package com.quanetia.xindao.treasure

import com.quanetia.loading.EmptyConfig
import com.quanetia.loading.LoadState
import com.quanetia.loading.LoadStatus
import com.quanetia.xindao.entity.island.IslandRecordBean
import com.quanetia.xindao.feature.base.viewmodel.ListLoadMoreVM
import com.quanetia.xindao.feature.base.viewmodel.LoadMoreStatus
import com.quanetia.xindao.route.event.FlowerEvents

/**
 * Des: 小岛动态
 */
class IslandRecordVM : ListLoadMoreVM<IslandRecordBean>() {

    private var targetUuid: String? = null

    /**
     * A null id loads from the start and replaces the list; otherwise the items after that id are
     * appended. This does nothing before setTargetUid is called.
     */
    private fun requestList(id: String?, loading: Boolean) {
        if (targetUuid == null) return
        request({ islandApi().recordEvents(targetUuid!!, id = id) }, {
            it.applyResult(id != null)
        }, { code, _ ->
            val err = when (code) {
                11008 -> "你已被拉黑，无法看到Ta的动态"
                11010 -> "你已拉黑Ta，无法看到Ta的动态"
                else -> null
            }
            if (err.isNullOrEmpty()) {
                clearList()
            } else {
                // 刷新没有数据列表
                loadMoreState.emit(LoadMoreStatus.END)
                loadState.emit(LoadState(LoadStatus.EMPTY, emptyConfig = EmptyConfig(R.drawable.ic_empty, err)))
            }
        }, loading = loading, onEmpty = EmptyConfig(R.drawable.ic_empty_box, "小岛的主人没有留下任何痕迹"),
            filterCode = listOf(11008, 11010))
    }

    fun sendFlower() {
        if (targetUuid == null) return
        request({
            islandApi().sendFlower(targetUuid!!)
        }, { bean ->
            val loveScore = bean?.loveScore ?: 0
            // A missing response counts as zero, so the event is posted only when a positive score
            // comes back.
            if (loveScore > 0) {
                FlowerEvents.flowerSent().post(targetUuid!! to loveScore)
            }
        }, loading = false)
    }

    override fun loadMore() {
        if (hasNext()) {
            val lastId = list.value.lastOrNull()?.id
            requestList(lastId, lastId == null)
        } else {
            loadMoreState.emit(LoadMoreStatus.END)
        }
    }

    override fun refresh(loading: Boolean) {
        requestList(null, loading)
    }

    fun setTargetUid(uuid: String) {
        targetUuid = uuid
    }
}
