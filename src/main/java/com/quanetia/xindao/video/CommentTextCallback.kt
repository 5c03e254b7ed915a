/*
 * Acts as a (CharSequence) -> Unit function, handing each text to VideoCoverFrag.showCommentText.
 */
package com.quanetia.xindao.video

internal class CommentTextCallback(
    private val frag: VideoCoverFrag
) : (CharSequence) -> Unit {
    override fun invoke(text: CharSequence) {
        frag.showCommentText(text)
    }
}
