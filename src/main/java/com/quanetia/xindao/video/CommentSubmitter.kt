package com.quanetia.xindao.video

import com.quanetia.xindao.entity.mood.CommentBody
import com.quanetia.xindao.entity.postcard.PostcardComment

internal class CommentSubmitter(
    private val frag: VideoCoverFrag
) : (String, PostcardComment?) -> Unit {
    override fun invoke(text: String, bean: PostcardComment?) {
        // Without a comment to reply to, the comment targets the current item (type 1); otherwise it replies to that comment (type 2).
        val body = if (bean == null) {
            // Throws NullPointerException if currentUserId has no value yet.
            CommentBody(frag.viewModel.currentUserId.value!!, 1, text)
        } else {
            // Replying to a comment whose id is null throws here.
            CommentBody(bean.id!!, 2, text)
        }
        frag.viewModel.sendComment("VideoHome", body)
    }
}
