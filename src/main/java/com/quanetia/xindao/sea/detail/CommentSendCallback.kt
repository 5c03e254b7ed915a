/*
 * Receives the result of the friend filter check on a comment. True puts the text back in the
 * comment box and shows the sensitive tips dialog, while false posts the comment.
 */
package com.quanetia.xindao.sea.detail

import com.quanetia.xindao.entity.mood.CommentItemBean
import com.quanetia.xindao.feature.base.dialog.SensitiveTipsDialog
import com.quanetia.xindao.sea.R
import com.ruffian.library.widget.RTextView

internal class CommentSendCallback(
    private val act: MoodDetailAct,
    private val text: String,
    private val bean: CommentItemBean?
) : Function1<Boolean, Unit> {

    override fun invoke(it: Boolean) {
        if (it) {
            act.findViewById<RTextView>(R.id.tv_mood_comment).text = text
            SensitiveTipsDialog(act).show()
        } else {
            dispatchComment(bean, act, text)
        }
    }
}
