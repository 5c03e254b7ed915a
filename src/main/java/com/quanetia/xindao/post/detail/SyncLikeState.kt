/*
 * Mirrors a like status event onto a stored content item, overwriting likeCounter and liked only
 * when the event's type and contentId both equal the item's.
 */
package com.quanetia.xindao.post.detail

import com.quanetia.cookielib.livedata.Store
import com.quanetia.xindao.entity.article.MultiContentBean
import app.state.LikeStatus

/**
 * 同步点赞状态
 */
internal object SyncLikeState : (LikeStatus, Store<MultiContentBean>) -> Unit {

    override fun invoke(likeStatus: LikeStatus, multiItem: Store<MultiContentBean>) {
        syncLikeState(likeStatus, multiItem)
    }

    private fun syncLikeState(
        likeStatus: LikeStatus,
        multiItem: Store<MultiContentBean>,
    ) {
        // An empty store is left as it is.
        val value = multiItem.value ?: return
        if (likeStatus.type == value.type && likeStatus.contentId == value.contentId) {
            multiItem.update {
                // The counter is taken from the event, not incremented locally; an event with
                // likeCounter 5 sets the item to 5, whatever it held before.
                this?.likeCounter = likeStatus.likeCounter
                this?.liked = likeStatus.liked
            }
        }
    }
}
