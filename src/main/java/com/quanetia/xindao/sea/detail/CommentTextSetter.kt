/*
 * Writes the given text into the detail screen's mood comment box each time it is invoked.
 */
package com.quanetia.xindao.sea.detail

import com.quanetia.xindao.sea.R
import com.ruffian.library.widget.RTextView

internal class CommentTextSetter(private val act: MoodDetailAct) : Function1<CharSequence, Unit> {

    override fun invoke(p1: CharSequence) {
        act.findViewById<RTextView>(R.id.tv_mood_comment).text = p1
    }
}
