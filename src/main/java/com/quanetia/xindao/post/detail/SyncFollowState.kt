/*
 * Applies follow relationships keyed by user uuid to a stored content item: the item's userUuid
 * selects an entry, whose followed and beFollowed values are copied into the item through the
 * store's update.
 */
package com.quanetia.xindao.post.detail

import com.quanetia.cookielib.livedata.Store
import com.quanetia.xindao.entity.article.MultiContentBean
import com.quanetia.xindao.entity.follow.Followable

/**
 * 同步关注状态
 *
 * @param followState key 代表uuid  value代表 关注状态
 */
internal object SyncFollowState : (Map<String, Followable>, Store<MultiContentBean>) -> Unit {

    override fun invoke(followState: Map<String, Followable>, multiItem: Store<MultiContentBean>) {
        syncFollowState(followState, multiItem)
    }

    private fun syncFollowState(followState: Map<String, Followable>, multiItem: Store<MultiContentBean>) {
        // Without an item, or without a userUuid on it, there is no key to look up, so nothing
        // changes.
        val key = multiItem.value?.userUuid ?: return
        // Users missing from the map keep their current follow flags.
        if (followState.containsKey(key)) {
            followState[key]?.let { value ->
                multiItem.update {
                    this?.followed = value.followed
                    this?.beFollowed = value.beFollowed
                }
            }
        }
    }

}
