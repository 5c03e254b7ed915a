/*
 * Removes the first list element equal to the held comment, leaving the list unchanged if none
 * matches.
 */
package com.quanetia.xindao.im.chat.group

import com.quanetia.xindao.entity.chat.IMPrayCommentBean

internal class RemovePrayFromListAction(private val bean: IMPrayCommentBean) {
    fun removePrayComment(viewData: MutableList<IMPrayCommentBean>) {
        viewData.remove(bean)
    }
}
