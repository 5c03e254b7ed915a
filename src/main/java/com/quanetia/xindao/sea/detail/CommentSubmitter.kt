package com.quanetia.xindao.sea.detail

import com.quanetia.xindao.entity.mood.CommentItemBean

internal class CommentSubmitter(private val act: MoodDetailAct) : Function2<String, CommentItemBean?, Unit> {

    override fun invoke(t: String, it: CommentItemBean?) {
        // When friend checking applies, sending waits for the filter result; otherwise the comment
        // or reply goes out at once.
        if (act.viewModel.isCheckFriend) {
            act.viewModel.checkFriendFilter(t, CommentSendCallback(act, t, it))
        } else {
            dispatchComment(it, act, t)
        }
    }
}

// Posts a comment on the mood, or a reply when a comment is given.
internal fun dispatchComment(bean: CommentItemBean?, act: MoodDetailAct, text: String) {
    if (bean == null) {
        act.viewModel.publish(text)
    } else {
        act.viewModel.replyComment(bean.id ?: "", text)
    }
}
