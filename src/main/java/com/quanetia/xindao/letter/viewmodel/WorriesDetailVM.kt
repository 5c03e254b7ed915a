package com.quanetia.xindao.letter.viewmodel

import com.quanetia.cookielib.livedata.Store
import com.quanetia.xindao.entity.letter.LetterComment
import com.quanetia.xindao.entity.letter.LetterDetailEntity
import com.quanetia.xindao.feature.base.viewmodel.BaseViewModel
import service.LetterService

/**
 * 烦心事详情: the worries letter read, and the likes given to its replies.
 */
class WorriesDetailVM : BaseViewModel() {

    private val detail = Store<LetterDetailEntity?>()

    // true once a reply's like was flipped
    val likeStatus = Store<Boolean>()

    fun detailData(): Store<LetterDetailEntity?> = detail

    fun requestDetail(id: String) {
        launchRequest({ GetLetterInfoCoroutine(id)(this) }, success = {
            ReplyCounterCallback(it)
            detail.update(it)
            LetterService.markRead(id)
        })
    }

    fun likeComment(comment: LetterComment) {
        launchRequest({ LikeCommentCoroutine(comment)(this) }, success = LikeCommentCallback(comment, this), showDialog = false)
    }
}
