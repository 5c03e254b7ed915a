/*
 * Holds the comment list for one letter and the actions taken from it. resetLetter chooses the
 * letter and calls initData, which fetches all comments in one request and gives them to loadMore
 * as a single page. reload then only marks loading as ended, because there is no further page to
 * fetch. Posting a comment fetches the whole list again, and blocking a user shows a toast once
 * the request succeeds.
 */
package com.quanetia.xindao.letter.viewmodel

import com.quanetia.xindao.feature.http.letterServiceView
import com.quanetia.loading.EmptyConfig
import com.quanetia.loading.LoadingConfig
import com.quanetia.xindao.entity.PageResp
import com.quanetia.util.ToastUtils
import com.quanetia.xindao.entity.letter.LetterComment
import com.quanetia.xindao.entity.mood.CommentBody
import com.quanetia.xindao.feature.base.viewmodel.ListLoadMoreVM
import com.quanetia.xindao.feature.base.viewmodel.LoadState
import com.quanetia.xindao.letter.R

class CommentListVM : ListLoadMoreVM<LetterComment>() {
    private var letterid: String? = null
    /**
     * Text for the empty view, passed with each fetch. A text given to resetLetter is used from
     * the next fetch onward, even when the letter is unchanged.
     */
    private var emptyStr = "Ta还在等你的回应和鼓励"

    /** Where a reply to one comment goes: the screen's reply box. */
    lateinit var callback: Callback

    fun interface Callback {
        fun onComment(comment: LetterComment)
    }

    /** Type 1 replies to the letter, type 2 to [comment]; the list is fetched again once it is taken. */
    fun postComment(text: String, comment: LetterComment?) {
        val body = if (comment == null) CommentBody(letterid, 1, text) else CommentBody(comment.id, 2, text)
        launchRequest({ PostCommentCoroutine(body)(this) }, success = { getCommentList() })
    }

    fun blockUser(uuid: String?) {
        launchRequest({ letterServiceView.blackList(1, uuid.orEmpty()) }, {
            ToastUtils.showText("已将Ta加入黑名单")
        })
    }

    private fun getCommentList() {
        // No request is made until resetLetter has stored a non-empty id.
        if (letterid.isNullOrEmpty()) return
        launchRequest({ letterServiceView.getLetterComments(letterid!!) },
            success = {
                loadMore(PageResp(0, 0, it ?: emptyList()), false)
            },
            error = { code, msg ->
                onLoadFail()
            },
            showToast = false,
            loading = LoadingConfig(),
            empty = EmptyConfig(R.drawable.ic_empty_night, emptyStr))
    }

    fun resetLetter(id: String, eStr: String? = null) {
        eStr?.let {
            emptyStr = it
        }
        // When the same letter is chosen again, the loaded list is kept and is not fetched again.
        if(this.letterid == id){
            return
        }
        this.letterid = id
        initData()

    }

    override fun reload() {
        loadMoreState.value = LoadState.END
    }

    override fun initData(showLoading: Boolean) {
        getCommentList()
    }


}
