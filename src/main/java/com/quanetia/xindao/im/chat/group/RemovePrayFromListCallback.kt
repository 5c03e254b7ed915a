/*
 * Drops the first element equal to the held comment from the given list; an absent comment changes
 * nothing.
 */
package com.quanetia.xindao.im.chat.group

import com.quanetia.xindao.entity.chat.IMPrayCommentBean

internal class RemovePrayFromListCallback(private val bean: IMPrayCommentBean) {
    fun removePrayComment(viewData: MutableList<IMPrayCommentBean>) {
        viewData.remove(bean)
    }
}
