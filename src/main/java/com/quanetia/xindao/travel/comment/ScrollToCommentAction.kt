/*
 * Scrolls rv_comment to an adapter data index and, if the pair's flag is set, replies to that
 * comment.
 */
package com.quanetia.xindao.travel.comment

import androidx.recyclerview.widget.RecyclerView
import com.quanetia.xindao.travel.R

/**
 * 滚动到指定评论
 */
class ScrollToCommentAction(
    private val frag: CommentDetailFrag,
    private val position: Pair<Int, Boolean>
) : () -> Unit {
    override fun invoke() {
        val rvComment = frag.view?.findViewById<RecyclerView>(R.id.rv_comment)
        // Header rows come before data rows, so index 3 with one header scrolls to row 4.
        rvComment?.scrollToPosition(position.first + frag.commentAdapter.headerLayoutCount)
        frag.commentAdapter.getItem(position.first)?.let { comment ->
            if (position.second) {
                frag.replyVm.replyTo(comment, frag.shouldReply)
            }
        }
    }
}
