/*
 * CommentPublisher hands this to postComment as the step that follows posting.
 */
package com.quanetia.xindao.travel.comment

import com.quanetia.xindao.route.util.trackEvent

/**
 * 清空输入并刷新
 */
class ClearInputAction(private val frag: CommentDetailFrag) : () -> Unit {
    override fun invoke() {
        // A detached fragment is left untouched, but the event is tracked either way.
        if (frag.isAdded) {
            frag.inputText = ""
            frag.travelDetailVm?.travelLive?.modify(ReplyCountIncrementer)
        }
        trackEvent("GSXQ0004")
    }
}
