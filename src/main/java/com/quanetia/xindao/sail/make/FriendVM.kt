/*
 * Loads a paged friend list through ListLoadMoreVM. initData fetches the first page with no
 * cursor, and reload fetches the next page after the last loaded item's uuid, or sets the END
 * state once hasMore is false. checkFriendStat sends its own check request and reports the result
 * through a callback.
 */
package com.quanetia.xindao.sail.make

import com.quanetia.xindao.feature.http.sailServiceView
import com.quanetia.loading.EmptyConfig
import com.quanetia.xindao.entity.sail.SailFriendBean
import com.quanetia.xindao.feature.base.viewmodel.ListLoadMoreVM
import com.quanetia.xindao.feature.base.viewmodel.LoadState

class FriendVM : ListLoadMoreVM<SailFriendBean>() {

    private fun loadFriends(uuid: String?, showLoading: Boolean) {
        launchRequest(
            request = { sailServiceView.friendList(uuid) },
            // a non-empty uuid means this page follows an already loaded one
            success = { loadMore(it, uuid.isNullOrEmpty().not()) },
            showDialog = showLoading,
            empty = EmptyConfig(emptyText = "没有相互关注的岛友呢\n尝试主动关注感兴趣的岛友吧")
        )
    }

    override fun reload() {
        if (hasMore) {
            // The last item's uuid is the cursor; an empty or unset list gives null, so the
            // request is treated as a first page.
            loadFriends(list.value?.lastOrNull()?.uuid, false)
        } else {
            loadMoreState.update(LoadState.END)
        }
    }

    override fun initData(showLoading: Boolean) {
        loadFriends(null, showLoading)
    }

    /**
     * onResult gets (true, 0) on success and (false, code) with the server error code on failure.
     */
    fun checkFriendStat(uuid: String, onResult: (Boolean, Int) -> Unit) {
        launchRequest(
            request = {
                sailServiceView.checkSail(2, uuid)
            },
            success = {
                onResult(true, 0)
            },
            error = { code, _ ->
                onResult(false, code)
            })

    }
}
