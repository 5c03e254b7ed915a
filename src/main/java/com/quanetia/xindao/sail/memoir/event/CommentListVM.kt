/*
 * Backs a paged comment list for one event, keyed by majorId, which updateMajorId must set before
 * initData or reload run. Pages are fetched with the last loaded comment's id as the cursor, and
 * loadMore either replaces or appends them. Posting, deleting and liking call the server first,
 * then change the in-memory list so observers see the result.
 */
package com.quanetia.xindao.sail.memoir.event

import com.quanetia.xindao.feature.http.letterServiceView
import com.quanetia.xindao.feature.http.sailServiceView
import android.content.Context
import com.quanetia.cookielib.livedata.BaseLiveEvent
import com.quanetia.cookielib.livedata.Store
import com.quanetia.loading.EmptyConfig
import com.quanetia.util.ToastUtils
import com.quanetia.xindao.entity.mood.CommentBody
import com.quanetia.xindao.entity.postcard.PostcardComment
import com.quanetia.xindao.feature.base.viewmodel.ListLoadMoreVM
import com.quanetia.xindao.feature.base.viewmodel.LoadState
import com.quanetia.xindao.route.util.getUserInfo
import com.quanetia.xindao.route.util.launchRequest
import com.quanetia.xindao.route.util.logEvent
import com.quanetia.xindao.sail.R

class CommentListVM : ListLoadMoreVM<PostcardComment>() {

    val commentEvent = BaseLiveEvent<PostcardComment>() // 发表评论事件

    /**
     * Starts empty, so a list request made before updateMajorId uses an empty id.
     */
    var majorId = ""
        private set

    val foldList = Store<List<PostcardComment>>() // 被折叠的评论
    val showFoldList = Store(false) // 展示/收起 被折叠的评论

    override fun initData(showLoading: Boolean) {
        getList(majorId, null, showLoading)
    }

    override fun reload() {
        if (hasMore) {
            // The id of the last loaded item is the paging cursor; with no more pages or no id,
            // loading ends without a request.
            val lastId = list.value?.lastOrNull()?.id
            if (!lastId.isNullOrEmpty()) {
                getList(majorId, lastId, false)
                return
            }
        }
        loadMoreState.update(LoadState.END)
    }

    /**
     * A null lastId asks for the first page, and loadMore is then told to replace the list rather
     * than append.
     */
    private fun getList(id: String, lastId: String? = null, showLoading: Boolean = false) {
        request({
            sailServiceView.commentList(id, lastId)
        }, {
            // Folded comments are replaced only when next() is not true, including on a null
            // response.
            if (it?.next() != true) {
                foldList.update(it?.foldList ?: emptyList())
            }
            loadMore(it, lastId != null)
        }, showLoading = showLoading, emptyConfig = EmptyConfig())
    }

    fun updateMajorId(id: String) {
        this.majorId = id
    }

    fun addBlackList(uuid: String?) {
        request({
            // A null uuid is sent as an empty string.
            letterServiceView.blackList(1, uuid ?: "")
        }, {
            ToastUtils.showText("已将Ta加入黑名单")
        }, showLoading = false)
    }

    fun postComment(req: CommentBody, onSuccess: (PostcardComment?) -> Unit) {
        launchRequest({
            sailServiceView.postEventComment(req)
        }, {
            ToastUtils.showText("发布成功")
            onSuccess(it)
            // onSuccess runs even with a null result. The new comment is put at index 0 only if
            // the list was already loaded.
            if (it != null) {
                commentEvent.send(it)
                if (list.value != null) {
                    list.modify { _ -> add(0, it) }
                }
            }
            // Also fires when the response itself is null.
            if (it?.sourceUuid.isNullOrEmpty()) {
                logEvent("HYJM0004")
            }
        })
    }

    fun checkCanComment(context: Context): Boolean {
        // Missing user info counts as allowed to comment.
        val canComment = !(getUserInfo()?.isForbiddenComment ?: false)
        if (!canComment) {
            ToastUtils.showText(context.getString(R.string.mdr_scenes_mood_detail_no_comment))
        }
        return canComment
    }

    fun delComment(comment: PostcardComment) {
        // A comment without an id is ignored and no request is sent.
        val commentId = comment.id ?: return
        request({
            sailServiceView.cancelEventComment(commentId)
        }, {
            ToastUtils.showText("回应已删除")
            // Removes by equality with the passed object, so it must be an element of the list.
            list.modify { remove(comment) }
        })
    }

    fun likeComment(id: String?, type: Int, onLiked: (() -> Unit)? = null) {
        if (id == null) return
        request({
            sailServiceView.likeEventComment(id, type)
        }, {
            list.value?.let { value ->
                value.firstOrNull { it.id == id }?.changeLike()
                // Refresh runs even when no item matched, so observers are notified of the
                // unchanged list.
                list.refresh()
            }
            onLiked?.invoke()
        })
        // Logged as soon as the request starts, whether or not it later succeeds.
        logEvent("HYJM0006")
    }
}
