/*
 * Each invocation returns a new, empty LinkedList of comments, so no queue instance is shared
 * between callers.
 */
package com.quanetia.xindao.im.chat.pray

import com.quanetia.xindao.entity.chat.IMPrayCommentBean
import java.util.LinkedList

internal object CommentQueueFactory : () -> LinkedList<IMPrayCommentBean> {

    override fun invoke(): LinkedList<IMPrayCommentBean> {
        return LinkedList<IMPrayCommentBean>()
    }
}
