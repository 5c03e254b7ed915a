/*
 * Creates a new CommentChildAdapter on every call, as a function object with no arguments.
 */
package com.quanetia.xindao.travel.comment

import com.quanetia.xindao.travel.comment.adapter.CommentChildAdapter

/**
 * 评论适配器工厂
 */
object CommentAdapterFactory : () -> CommentChildAdapter {
    override fun invoke(): CommentChildAdapter {
        return CommentChildAdapter()
    }
}
