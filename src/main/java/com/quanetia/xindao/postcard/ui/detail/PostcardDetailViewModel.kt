package com.quanetia.xindao.postcard.ui.detail

import com.quanetia.cookielib.livedata.BaseLiveEvent
import com.quanetia.cookielib.livedata.Store
import com.quanetia.util.ToastUtils
import com.quanetia.xindao.entity.mood.CommentBody
import com.quanetia.xindao.entity.postcard.PostcardComment
import com.quanetia.xindao.entity.postcard.PostcardDetail
import com.quanetia.xindao.feature.base.viewmodel.BaseViewModel
import com.quanetia.xindao.feature.http.letterServiceView

/**
 * 明信片详情 (PostcardDetailAct and the pages of its graph): the postcard handed in, then as the server
 * has it, its comments, and a request to view its picture.
 */
class PostcardDetailViewModel : BaseViewModel() {

    val detail = Store<PostcardDetail>()

    val comments = Store<List<PostcardComment>>()

    /** A tap on the postcard's picture: the screen opens the picture viewer. */
    val viewImageEvent = BaseLiveEvent<Boolean>()

    fun postcardDetail(): Store<PostcardDetail> = detail

    fun setPostcard(data: PostcardDetail) = detail.update(data)

    fun loadDetail(id: String) {
        launchRequest({ letterServiceView.getPostcardDetail(id) }, { it?.let { detail.update(it) } })
        loadComments(id)
    }

    private fun loadComments(id: String) {
        launchRequest({ letterServiceView.getComments(id) }, { comments.update(it ?: emptyList()) }, showDialog = false)
    }

    /** Comments on the postcard shown (type 1: on the postcard itself). */
    fun postComment(text: String) {
        val id = detail.value?.id ?: return
        launchRequest({ letterServiceView.postComment(CommentBody(id, 1, text)) }, {
            ToastUtils.showText("评论成功")
            loadComments(id)
        })
    }
}
