package com.quanetia.xindao.post.detail

import app.api.HttpServiceManager
import com.quanetia.xindao.entity.CommentCheckBean
import com.quanetia.xindao.entity.IBaseComment
import com.quanetia.xindao.entity.ResponseEntity
import com.quanetia.xindao.entity.island.PostCommentBean
import com.quanetia.xindao.entity.island.PublishCommentBody
import com.quanetia.xindao.entity.mood.CommentBody

private suspend fun HttpServiceManager.listComments(gene: String) = moodServiceView.listComments(gene)

private suspend fun HttpServiceManager.likeComment(comment: IBaseComment): ResponseEntity<Any> {
    // A null id is sent as an empty string rather than skipping the request.
    val commentId = comment.unique.orEmpty()
    // Status is chosen from the state before the toggle: 2 when the comment is already liked, 1
    // when it is not.
    val status = if (comment.liked) 2 else 1
    return tpIslandServiceView.likeComment(commentId, status)
}

private suspend fun HttpServiceManager.syncLike(comment: IBaseComment): ResponseEntity<Any> {
    val commentId = comment.unique.orEmpty()
    // Same 2/1 rule as likeComment, but this service takes the status as a string.
    val status = if (comment.liked) "2" else "1"
    return moodServiceView.likeComment(commentId, status)
}

private suspend fun HttpServiceManager.publishMoodComment(body: CommentBody) = moodServiceView.postComment(body)

private suspend fun HttpServiceManager.publishPostComment(body: PublishCommentBody) =
    tpIslandServiceView.publishComment(body)

private class LikeToggleStateCallback(
    private val comment: IBaseComment,
    private val viewModel: CommentVM
): (Any?) -> Unit {

    override fun invoke(data: Any?) {
        // Flips the local like state before posting, so observers get the toggled flag and
        // counter.
        comment.changeLike()
        viewModel.commentClick.post(CommentCheckBean(comment.liked, comment.likeCounter))
    }
}

private class LikeToggleUiCallback(
    private val comment: IBaseComment,
    private val viewModel: CommentVM
): (Any?) -> Unit {

    override fun invoke(data: Any?) {
        comment.changeLike()
        viewModel.commentClick.post(CommentCheckBean(comment.liked, comment.likeCounter))
    }
}

private class PrependCommentAction(
    private val bean: PostCommentBean
): (MutableList<IBaseComment>) -> Unit {

    override fun invoke(modify: MutableList<IBaseComment>) {
        // Index 0 puts the new comment at the top of the list.
        modify.add(0, bean)
    }
}

private class AppendCommentAction(
    private val bean: PostCommentBean
): (MutableList<IBaseComment>) -> Unit {

    override fun invoke(modify: MutableList<IBaseComment>) {
        modify.add(bean)
    }
}

private class EventPicFlag(
    private val viewModel: CommentVM
): (MutableMap<String, String>) -> Unit {

    override fun invoke(event: MutableMap<String, String>) {
        // "0" for a null or empty image path, otherwise "1".
        event["pic"] = if (viewModel.imagePath.isNullOrEmpty()) "0" else "1"
    }

}

private class EventPicFlagTwo(
    private val viewModel: CommentVM
): (MutableMap<String, String>) -> Unit {

    override fun invoke(event: MutableMap<String, String>) {
        event["pic"] = if (viewModel.imagePath.isNullOrEmpty()) "0" else "1"
    }
}
