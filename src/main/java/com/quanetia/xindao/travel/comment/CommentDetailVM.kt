/*
 * View model for a comment detail screen: it loads one main comment by its unique id, keeps it in
 * commentDetail, and feeds its child replies into the inherited list as a single page. Callers
 * must put a comment with a non-empty unique into commentDetail before initData or startReply, or
 * nothing loads. Like, delete, blacklist and publish actions call the travel or letter services
 * and then patch commentDetail or list locally instead of reloading. Events and stores tell the
 * screen about new, deleted or changed comments and which reply to scroll to.
 */
package com.quanetia.xindao.travel.comment

import com.quanetia.xindao.feature.http.letterServiceView
import com.quanetia.xindao.feature.http.travelServiceView
import collections.firstIndexedMatch
import com.quanetia.cookielib.livedata.BaseLiveEvent
import com.quanetia.cookielib.livedata.Store
import com.quanetia.util.ToastUtils
import com.quanetia.xindao.entity.IBaseComment
import com.quanetia.xindao.entity.PageResp
import com.quanetia.xindao.entity.island.PostCommentBean
import com.quanetia.xindao.entity.island.PublishCommentBody
import com.quanetia.xindao.feature.base.viewmodel.ListLoadMoreVM
import com.quanetia.xindao.feature.base.viewmodel.LoadState
import com.quanetia.xindao.route.util.logEvent
import timber.log.Timber

class CommentDetailVM : ListLoadMoreVM<IBaseComment>() {

    // 新发布的回复
    val commentEvent = BaseLiveEvent<IBaseComment>()

    // 主评论详情
    val commentDetail = Store<IBaseComment>()

    // 回复删除
    val delCommentEvent = BaseLiveEvent<IBaseComment>()

    val replyComment = BaseLiveEvent<IBaseComment>()

    // 主评论变化
    val baseCommentChanged = BaseLiveEvent<IBaseComment>()

    // 回复滚动定位
    val scrollToPosition = Store<Pair<Int, Boolean>>()

    private var enterComment: String? = null

    private var shouldReply: Boolean = false

    override fun initData(showLoading: Boolean) {
        // Returns silently when no main comment is set or its unique is null or empty.
        val id = commentDetail.value?.unique.takeUnless { it.isNullOrEmpty() } ?: return
        getList(id, showLoading)
    }

    /**
     * The reply id is used once, after the next load finishes, and then cleared; shouldReply keeps
     * its value until the next call.
     */
    fun startReply(cmtId: String?, reply: Boolean?) {
        enterComment = cmtId
        shouldReply = reply ?: false
        initData(true)
    }

    /**
     * 主评论点赞
     */
    fun toggleDetailLike() {
        val id = commentDetail.value?.unique ?: return
        // Status 1 asks the server to like and 2 to unlike, picked from the current liked flag.
        val status = commentDetail.value?.let { if (it.liked) 2 else 1 } ?: 1
        launchRequest({ travelServiceView.likeTravel(2, status, id) }, {
            commentDetail.modify {
                // For example, a liked comment with 5 likes sends status 2 and ends with isLike 0
                // and likeCounter 4.
                val count = it.likeCounter ?: 0
                (it as? PostCommentBean)?.isLike = if (status == 2) 0 else 1
                (it as? PostCommentBean)?.likeCounter = count + (if (status == 2) -1 else 1)
                // The change flag is set only when liking; postComment clears it before raising
                // the reply count, so that update does not replay the like animation.
                if (status == 1)
                    it.change = true
            }
            baseCommentChanged.post(commentDetail.value)
        })
        // Logged when the request starts, before the server has answered.
        if (status == 1){
            logEvent("GSXQ0003")
        }
    }

    /**
     * 二级评论点赞
     */
    fun likeComment(id: String?, type: Int) {
        id ?: return
        // type is passed through as the like status, and the change is applied only to the first
        // reply whose unique matches.
        launchRequest({ travelServiceView.likeTravel(2, type, id) }, {
            list.modify {
                val comment = it.firstOrNull { comment -> comment.unique == id }
                comment?.changeLike()
            }
        })
    }

    fun addToBlackList(uuid: String?) {
        launchRequest({ letterServiceView.addToBlackList(1, uuid ?: "") }, BlacklistToastAction)
    }

    fun deleteComment(bean: IBaseComment) {
        launchRequest({ travelServiceView.deleteComment(bean.unique ?: "") }, {
            ToastUtils.showText("回应已删除")
            delCommentEvent.post(bean)
            // Deleting the main comment only posts the event; the reply list is left as it is.
            val isBaseComment = bean.unique == commentDetail.value?.unique
            if (!isBaseComment) {
                list.modify { replies ->
                    replies.remove(bean)
                }
            }
        })
    }

    private fun getList(id: String, showLoading: Boolean = false) {
        launchRequest({ travelServiceView.getCommentInfo(id) }, {
            commentDetail.set(it)
            // The whole child list arrives as one page, and reload marks loading as ended, so no
            // further pages are requested.
            loadMore(PageResp(0, 0, it?.childList), false)
            if (enterComment.isNullOrEmpty().not()) {
                scrollToReply(it?.childList, enterComment, shouldReply)
                enterComment = null
            }
        }, showDialog = showLoading)
    }

    // 发布回复
    fun postComment(req: PublishCommentBody, onResult: (() -> Unit)? = null) {
        launchRequest({ travelServiceView.publishComment(req) }, {
            ToastUtils.showText("发布成功")
            if (it != null) {
                commentEvent.post(it)
                // A reply is appended only if the list is already loaded, so publishing before the
                // first load does not create a partial list.
                if (list.value != null) {
                    list.modify { replies ->
                        replies.add(it)
                    }
                }
            }
            commentDetail.value?.change = false
            commentDetail.modify(IncReplyCounterAction)
            onResult?.invoke()
        })
    }

    override fun reload() {
        loadMoreState.set(LoadState.END)
    }

    /**
     * Only a PostCommentBean gets its reply counter raised; other comment types pass through
     * unchanged.
     */
    object IncReplyCounterAction : (IBaseComment) -> Unit {
        override fun invoke(it: IBaseComment) {
            if (it is PostCommentBean) {
                it.replyCounter = it.replyCounter + 1
            }
        }

    }

    object BlacklistToastAction : (Any?) -> Unit {
        override fun invoke(p1: Any?) {
            ToastUtils.showText("已将Ta加入黑名单")
        }
    }

    /**
     * A toast is shown when a reply id was requested but the list is empty or holds no matching
     * unique; otherwise the match's index is posted together with the reply flag.
     */
    private fun scrollToReply(list: List<IBaseComment>?, commentId: String?, reply: Boolean = false) {
        if (list.isNullOrEmpty()) {
            commentId.takeUnless { it.isNullOrEmpty() }?.let {
                ToastUtils.showText("该回应已删除")
            }
            return
        }
        commentId.takeUnless { it.isNullOrEmpty() }?.let { id ->
            list.firstIndexedMatch { it.unique == id }?.let {
                scrollToPosition.set(it.first to reply)
                Timber.d("滚动到 ${it.first}")
            } ?: let {
                ToastUtils.showText("该回应已删除")
            }
        }
    }
}
