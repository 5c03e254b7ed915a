/*
 * Creates a new CommentAdapter on every call.
 */
package com.quanetia.xindao.post.detail

object NewStateFactory: () -> CommentAdapter {
    override fun invoke(): CommentAdapter = CommentAdapter()
}
