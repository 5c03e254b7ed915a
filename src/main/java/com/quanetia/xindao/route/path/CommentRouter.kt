package com.quanetia.xindao.route.path

/** A comment on a mood: the mood's page on that comment. */
object CommentRouter {
    fun openComment(owner: Any?, storyId: String?, commentId: String?) = MoodRouter.openMood(storyId, commentId)
}
