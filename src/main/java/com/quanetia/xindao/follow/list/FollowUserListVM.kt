/*
 * Pages through one follow category from followService. initData loads the first page, and reload
 * loads the page after the last loaded user's uuid. Users on a page with a notifyTime later than
 * the category's stored read time are added to synced. The stored read time then moves forward to
 * the page's newest notifyTime.
 */
package com.quanetia.xindao.follow.list

import com.quanetia.xindao.entity.user.UserInfoBean
import com.quanetia.xindao.feature.base.viewmodel.ListLoadMoreVM
import com.quanetia.xindao.feature.base.viewmodel.LoadState

/**
 * 关注列表（[FollowListItem] 的一类）：分页拉取；比上次阅读更新的用户记入 [synced]，由 [FollowUserHolder] 高亮一次。
 */
class FollowUserListVM : ListLoadMoreVM<UserInfoBean>() {

    private var item = FollowListItem.Follow

    val synced = mutableListOf<UserInfoBean>()

    fun followItem(): FollowListItem = item

    fun setFollowItem(value: FollowListItem) {
        item = value
    }

    private fun loadUsers(lastId: String? = null, showDialog: Boolean = false) {
        // Example: with a read time of 100 and page notifyTimes 90, 120 and 150, the users at 120
        // and 150 go to synced and the read time becomes 150. With a read time of 0, nothing is
        // synced but the time is still stored. loadMore is told it is appending only when lastId
        // is set.
        launchRequest(
            request = { followService.getFollowUserList(item.value(), lastId) },
            success = {
                val readTime = item.lastTime
                synced.addAll(it?.list.orEmpty().filter { user -> readTime > 0 && user.notifyTime > readTime })
                it?.list?.maxOfOrNull { user -> user.notifyTime }?.let { time ->
                    if (time > readTime) item.readTime().update(time)
                }
                loadMore(it, lastId != null)
            },
            error = { _, _ -> onLoadFail() },
            showDialog = showDialog
        )
    }

    override fun initData(showLoading: Boolean) {
        loadUsers(showDialog = showLoading)
    }

    override fun reload() {
        val lastId = list.value?.lastOrNull()?.uuid
        // With no more pages, or with no uuid on the last user, the load-more state goes to END
        // and no request is sent.
        if (hasMore && !lastId.isNullOrEmpty()) {
            loadUsers(lastId)
        } else {
            loadMoreState.update(LoadState.END)
        }
    }
}
