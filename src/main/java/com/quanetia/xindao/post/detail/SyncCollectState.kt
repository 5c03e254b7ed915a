/*
 * Copies a collect status event into a stored content item when the event refers to that same
 * item, so its counter and collected flag follow the latest state.
 */
package com.quanetia.xindao.post.detail

import com.quanetia.cookielib.livedata.Store
import com.quanetia.xindao.entity.article.MultiContentBean
import app.state.CollectStatus

/**
 * 同步收藏状态
 */
internal object SyncCollectState : (CollectStatus, Store<MultiContentBean>) -> Unit {
    override fun invoke(collectStatus: CollectStatus, multiItem: Store<MultiContentBean>) {
        syncCollectState(collectStatus, multiItem)
    }

    private fun syncCollectState(
        collectStatus: CollectStatus,
        multiItem: Store<MultiContentBean>,
    ) {
        // An empty store has nothing to sync, so the event is dropped.
        val value = multiItem.value ?: return
        // A matching contentId alone is not enough; the type must agree too, or the status is
        // ignored.
        if (collectStatus.type == value.type && collectStatus.contentId == value.contentId) {
            multiItem.update {
                this?.collectCounter = collectStatus.collectCounter
                this?.collected = collectStatus.collected
            }
        }
    }
}
