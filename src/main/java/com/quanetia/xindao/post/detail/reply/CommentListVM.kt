/*
 * Backs a comment-detail screen: one main comment plus its replies, with liking, posting, deleting
 * and blocklisting. The main comment lives in commentDetail, and initData fetches it by its unique
 * id, so commentDetail must already hold a comment before loading. The fetched replies are fed to
 * the inherited list through loadMore, and later edits such as add, remove and like-toggle modify
 * that same list. reloadWithComment records a target reply id that getList scrolls to once, after
 * the fetch.
 */
package com.quanetia.xindao.post.detail.reply

import android.text.TextUtils
import com.quanetia.cookielib.livedata.BaseLiveEvent
import com.quanetia.cookielib.livedata.Store
import com.quanetia.util.ToastUtils
import com.quanetia.xindao.entity.IBaseComment
import com.quanetia.xindao.entity.PageResp
import com.quanetia.xindao.entity.island.PostCommentBean
import com.quanetia.xindao.entity.island.PublishCommentBody
import com.quanetia.xindao.feature.base.viewmodel.LoadState
import com.quanetia.xindao.post.detail.comment.CommentPicVM
import com.quanetia.xindao.route.util.logEvent
import timber.log.Timber
import com.quanetia.xindao.feature.http.tpIslandServiceView
import com.quanetia.xindao.feature.http.letterServiceView

class CommentListVM : CommentPicVM() {

    val curPic: String? get() = pictureKey

    // 通知列表添加一条数据
    val commentEvent = BaseLiveEvent<IBaseComment>()

    // 主回复信息
    val commentDetail = Store<IBaseComment>()

    // 回复有改变
    val baseCommentChanged = BaseLiveEvent<IBaseComment>()

    // 回复别人的评论出发的事件
    val replyComment = BaseLiveEvent<IBaseComment>()

    // 删除评论
    val delCommentEvent = BaseLiveEvent<IBaseComment>()

    /**
     * Holds the index of the reply to scroll to, paired with whether to open the reply input for
     * it.
     */
    val scrollToPosition = Store<Pair<Int, Boolean>>()

    /**
     * Set by reloadWithComment and read by getList after the detail arrives.
     */
    private var enterComment: String? = null
    private var shouldReply = false

    // 寻找下标并且滚动过去
    private fun scrollToComment(list: List<IBaseComment>?, id: String?, shouldReply: Boolean = false) {
        if (list.isNullOrEmpty() || id.isNullOrEmpty()) {
            return
        }

        // Only the first reply whose unique matches id is chosen. If no reply matches,
        // scrollToPosition is left untouched.
        list.forEachIndexed { index, viewData ->
            if (TextUtils.equals(id, viewData.unique)) {
                scrollToPosition.value = index to shouldReply
                Timber.d("滚动到 $index")
                return
            }

            Timber.d("不是它  $index")
        }
    }

    fun likeBaseComment() {
        val comment = commentDetail.value
        val unique = comment?.unique
        if (comment == null || unique == null) {
            return
        }
        // The request sends 2 when the comment is already liked (unlike) and 1 otherwise. For
        // example, a liked comment with likeCounter 5 sends 2 and ends with isLike 0 and
        // likeCounter 4.
        val liked = if (comment.liked) 2 else 1
        launchRequest({
            // 点赞
            tpIslandServiceView.likeComment(unique, liked)
        }, {
            commentDetail.modify {
                (this as? PostCommentBean)?.also { bean ->
                    bean.isLike = if (liked == 2) 0 else 1
                    // likeCounter is read from the held comment; a null count counts as 0.
                    val likeCount = likeCounter ?: 0
                    bean.likeCounter = if (liked == 2) likeCount - 1 else likeCount + 1
                }
                if (liked == 1) {
                    change = true
                }
            }
            // Posts the value as it stands after the modify above, so observers see the new like
            // state.
            baseCommentChanged.post(commentDetail.value)
        }, showDialog = false)
    }

    fun postComment(req: PublishCommentBody) {
        // Blocks only when there is neither a picture nor text; either one alone is enough to
        // post.
        if (pictureKey.isNullOrEmpty() && req.content.isNullOrEmpty()) {
            ToastUtils.showToast("评论内容不能为空")
            return
        }
        if (pictureKey != null && isUploading.value == true) {
            ToastUtils.showToast("图片上传中, 请稍后重试")
            return
        }
        launchRequest({
            tpIslandServiceView.publishComment(req)
        }, {
            ToastUtils.showToast("发布成功")
            it?.also {
                // The posted comment takes the picture whose pictureKey matches pictureKey.
                // Without a picture, entry stays null.
                val entry =
                    if (pictureKey.isNullOrEmpty()) null else uploadImages.entries.firstOrNull { entry -> entry.value.pictureKey == pictureKey }
                if (entry != null) {
                    it.picture = entry.value
                }
                commentEvent.post(it)
                // Appends only when the list has already been loaded.
                if (list.value != null) {
                    list.modify { held ->
                        held.add(it)
                    }
                }
            }
            // pictureKey is read here, before clearPictureKey below.
            logEvent("TZXQ0003") {
                put("pic", if (pictureKey.isNullOrEmpty()) "0" else "1")
            }
            // 发布成功删除图片缓存
            clearPictureKey()
            // A null replyCounter counts as 0, so the first reply sets it to 1.
            commentDetail.modify {
                (this as? PostCommentBean)?.replyCounter = ((this as? PostCommentBean)?.replyCounter ?: 0) + 1
            }
        }, showDialog = true)
    }

    override fun initData(showLoading: Boolean) {
        val commentId = commentDetail.value?.unique
        if (commentId.isNullOrEmpty()) {
            return
        }
        getList(commentId, showLoading)
    }

    fun reloadWithComment(cmtId: String?, reply: Boolean?) {
        enterComment = cmtId
        shouldReply = reply ?: false
        initData(true)
    }

    private fun getList(id: String, showLoading: Boolean = false) {
        launchRequest({
            tpIslandServiceView.getCommentDetail(id)
        }, {
            // 主评论信息
            commentDetail.update(it)
            // The reply list is not paged: all replies come from the detail's childList in one
            // response.
            loadMore(PageResp(0, 0, it?.childList), false)
            if (!enterComment.isNullOrEmpty()) {
                scrollToComment(it?.childList, enterComment, shouldReply)
                // Cleared after the first scroll, so later reloads keep their position.
                enterComment = null
            }
        }, showDialog = showLoading)
    }

    fun likeComment(id: String?, type: Int) {
        id ?: return
        launchRequest({
            tpIslandServiceView.likeComment(id, type)
        }, {
            list.modify {
                firstOrNull { it.unique == id }?.changeLike()
            }
        }, showDialog = false)
    }

    override fun reload() {
        // No further pages are requested here; only the load state is set to END.
        loadMoreState.value = LoadState.END
    }

    fun addBlackList(userId: String?) {
        launchRequest({
            // A null userId is sent as an empty string.
            letterServiceView.addToBlackList(1, userId ?: "")
        }, {
            ToastUtils.showToast("已将Ta加入黑名单")
        }, showDialog = false)
    }

    fun delComment(bean: IBaseComment) {
        launchRequest({
            tpIslandServiceView.deleteComment(bean.unique ?: "")
        }, {
            ToastUtils.showToast("回应已删除")
            delCommentEvent.post(bean)
            // The main comment is never removed from the reply list; delCommentEvent is posted in
            // both cases.
            if (bean.unique != commentDetail.value?.unique) {
                list.modify {
                    remove(bean)
                }
            }
        }, showDialog = false)
    }
}
