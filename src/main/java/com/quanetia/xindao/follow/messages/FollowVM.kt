/*
 * Loads a paged list of messages from followed content, using the last shown item's type and
 * contentId as the cursor for the next page. initData fetches the first page with no cursor, and
 * reload fetches later pages only while hasMore holds. mergeNewMessages drops already-shown
 * messages from each later page before loadMore takes it. updateGroupStatus edits or removes a
 * group item in place.
 */
package com.quanetia.xindao.follow.messages

import com.quanetia.loading.EmptyConfig
import com.quanetia.loading.LoadingConfig
import com.quanetia.xindao.entity.PageResp
import com.quanetia.xindao.entity.PageResult
import com.quanetia.xindao.entity.article.MultiContentBean
import com.quanetia.xindao.entity.group.GroupInfoBean
import com.quanetia.xindao.feature.base.viewmodel.ListLoadMoreVM

class FollowVM : ListLoadMoreVM<MultiContentBean>() {

    /**
     * 请求 关注栏目消息
     */
    private fun requestFollowMessages(
        type: Int? = null,
        id: String? = null,
        showLoading: Boolean = id == null,

        ) {
        // showLoading defaults to true only when no cursor id is given, so only first-page loads
        // show the loading view by default.
        launchRequest(
            { followService.getFollowingMessages(type, id) },
            {
                // The same check on id decides both whether duplicates are filtered and how
                // loadMore treats the page.
                val isLoadMore = !id.isNullOrEmpty()
                // 下拉加载时 合并当前消息和服务端返回的消息
                val pageResp = mergeNewMessages(it, isLoadMore)
                loadMore(pageResp, isLoadMore)
            },
            { _, _ ->
                // 请求失败
                onLoadFail()
            },
            showLoading,
            loading = LoadingConfig(isNestedScrollingChild = true),
            empty = EmptyConfig(
                emptyText = "\u4f60\u6ca1\u6709\u5173\u6ce8\u5c9b\u53cb\u5462\uff0c\u53bb\u5171\u9e23\u6d77\u8ba4\u8bc6\u65b0\u670b\u53cb\u5427",
                isNestedScrollingChild = true
            )
        )
    }

    /**
     * 更新群组状态
     * @param groupInfo 群组信息
     */
    fun updateGroupStatus(groupInfo: GroupInfoBean?) {
        // If groupInfo is null, this compares against a null id, so it can match a type 6 item
        // whose group has a null groupId.
        list.value?.firstOrNull { it.type == 6 && it.group?.groupId == groupInfo?.groupId }
            ?.also { item ->
                val groupBean = item.group ?: return
                list.modify {
                    if (groupInfo?.status == -1) { // status 为 -1 时移除该条目
                        remove(item)
                    } else {
                        // A missing status becomes 0 and avatarList is overwritten even with null,
                        // while memberCount keeps its old value when none is given.
                        groupBean.status = groupInfo?.status ?: 0
                        groupBean.avatarList = groupInfo?.avatarList
                        groupBean.memberCount = groupInfo?.memberCount ?: groupBean.memberCount
                    }
                }
            }
    }

    override fun reload() {
        if (hasMore) {
            // With an empty list, both cursor values are null, so this acts as a first-page
            // request with loading shown.
            val item = list.value.lastOrNull()
            requestFollowMessages(item?.type, item?.contentId)
        }
    }

    override fun initData(showLoading: Boolean) {
        requestFollowMessages(showLoading = showLoading)
    }

    /**
     * 合并新的消息
     */
    private fun mergeNewMessages(data: PageResp<MultiContentBean>?, loadMore: Boolean): PageResult<MultiContentBean>? {
        // 只对下拉加载处理
        if (loadMore && !data?.list.isNullOrEmpty()) {
            list.value.let { oldList ->
                // 旧list为空 返回新数据
                if(oldList.isNullOrEmpty())
                    // With nothing shown yet there is nothing to dedupe, so the page is returned
                    // unfiltered.
                    return data
            }

            // 过滤掉旧列表中已存在的消息
            val newList = arrayListOf<MultiContentBean>()
            data?.list?.forEach { messageBean ->
                val exists = list.value?.any {
                    // A message with a null contentId never counts as existing and is always kept.
                    // For example, if (type 1, "a") is shown, an incoming (1, "a") is dropped but
                    // (2, "a") is kept.
                    messageBean.contentId != null && it.type == messageBean.type && it.contentId == messageBean.contentId
                } == true

                if (!exists) {
                    newList.add(messageBean)
                }
            }
            // The rebuilt page keeps both hasMore flags but carries only unseen messages, so it
            // may be empty even when more pages follow.
            return PageResp(
                data?.preHasMore,
                data?.nextHasMore,
                newList
            )
        }
        // First loads and empty pages pass through unchanged.
        return data
    }
}
