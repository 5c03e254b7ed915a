/*
 * Loads the chat groups for a topic or an island into the paged list and lets a user join one
 * group. setIds must be called before initData, which calls getList. The whole response becomes
 * one page. A join error with code 13002 emits shouldChallenge.
 */
package com.quanetia.xindao.tpisland.chat

import com.quanetia.xindao.feature.http.tpIslandServiceView
import state.GroupJoinState
import com.quanetia.cookielib.livedata.BaseLiveEvent
import com.quanetia.loading.EmptyConfig
import com.quanetia.util.ToastUtils
import com.quanetia.xindao.entity.PageResp
import com.quanetia.xindao.entity.island.IslandChatGroupBean
import com.quanetia.xindao.feature.base.viewmodel.ListLoadMoreVM
import com.quanetia.xindao.feature.base.viewmodel.LoadState

class ChatListVM : ListLoadMoreVM<IslandChatGroupBean>() {

    /**
     * Emits true only when a join request fails with code 13002.
     */
    val shouldChallenge = BaseLiveEvent<Boolean>()

    private var topicId: String? = null
    private var islandId: String? = null

    private fun getList(showLoading: Boolean = false) {
        // With neither id set there is nothing to query, so a toast is shown and no request is
        // sent.
        if (topicId.isNullOrEmpty() && islandId.isNullOrEmpty()) {
            ToastUtils.showToast("数据获取失败, 请退出重试")
            return
        }
        // The response is wrapped as PageResp(0, 0, list) and passed to loadMore with false. A
        // failure calls onLoadFail.
        launchRequest(request = {
            // the island id is only sent when no topic id is set
            tpIslandServiceView.groupChatList(
                if (topicId.isNullOrEmpty()) islandId else null,
                topicId
            )
        }, success = {
            loadMore(PageResp(0, 0, it), false)
        }, error = { _, _ ->
            onLoadFail()
        }, showDialog = showLoading, empty = EmptyConfig())
    }

    fun setIds(island: String? = null, topic: String? = null) {
        islandId = island
        topicId = topic
    }

    /**
     * Returns at once when groupId is null. On success it sets status to 2, records the join in
     * GroupJoinState and passes the same item to onJoined.
     */
    fun joinChatGroup(itemData: IslandChatGroupBean, onJoined: (IslandChatGroupBean) -> Unit) {
        if (itemData.groupId == null) return
        launchRequest(request = {
            tpIslandServiceView.joinGroup(itemData.groupId!!)
        }, success = {
            itemData.status = 2
            GroupJoinState.setJoined(itemData.groupId!!, true)
            onJoined(itemData)
        }, error = { code, _ ->
            // error code 13002 triggers the challenge prompt
            if (code == 13002) {
                shouldChallenge.emit(true)
            }
        })
    }

    override fun initData(showLoading: Boolean) {
        getList(showLoading)
    }

    /**
     * Only sets loadMoreState to END and sends no request.
     */
    override fun reload() {
        loadMoreState.update(LoadState.END)
    }
}
