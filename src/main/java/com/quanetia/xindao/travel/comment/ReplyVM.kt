package com.quanetia.xindao.travel.comment

import androidx.lifecycle.ViewModel
import com.quanetia.cookielib.livedata.BaseLiveEvent
import com.quanetia.xindao.entity.IBaseComment

/** The reply a screen asks for: the comment to answer once its row is shown. */
class ReplyVM : ViewModel() {

    val replyTarget = BaseLiveEvent<IBaseComment>()

    fun replyTo(comment: IBaseComment, reply: Boolean) {
        if (reply) replyTarget.post(comment)
    }
}
