/*
 * Pages through the buddy list and sends friend requests from it. initData loads the first page
 * without a cursor, and reload requests the next page after the last item's uuid. loadFriends
 * treats any non-null cursor as a load-more. A successful applyFriend sets that buddy's status to
 * 2 within the list.
 */
package com.quanetia.xindao.buddy.frag

import com.quanetia.xindao.feature.http.buddyServiceView
import com.quanetia.loading.EmptyConfig
import com.quanetia.xindao.entity.user.BuddyInfoBean
import com.quanetia.xindao.feature.base.viewmodel.ListLoadMoreVM
import com.quanetia.xindao.feature.base.viewmodel.LoadState

class ApplyFriendVM : ListLoadMoreVM<BuddyInfoBean>() {

    private fun loadFriends(id: String? = null, showDialog: Boolean = false) {
        val loadMore = id != null
        launchRequest(
            request = { buddyServiceView.friendList(id) },
            success = { loadMore(it, loadMore) },
            error = { _, _ -> onLoadFail() },
            showDialog = showDialog,
            empty = EmptyConfig(emptyText = "分享密码让好友登上心岛")
        )
    }

    override fun reload() {
        //如果还有更多数据
        if (hasMore) {
            // The paging cursor is the uuid of the last item in the list.
            val lastId = list.value?.lastOrNull()?.uuid
            if (!lastId.isNullOrEmpty()) {
                loadFriends(lastId)
                return
            }
        }
        // Reached when hasMore is false or the last item has no uuid, so paging ends without a
        // request.
        loadMoreState.update(LoadState.END)
    }

    override fun initData(showLoading: Boolean) {
        loadFriends(showDialog = showLoading)
    }

    fun applyFriend(friend: BuddyInfoBean) {
        launchRequest({ buddyServiceView.applyFriend(friend.uuid.orEmpty()) }, {
            list.modify { friend.status = 2 }
        })
    }
}
