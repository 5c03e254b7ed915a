/*
 * Backs a comment section for the content item held in dataInfo. It loads comments into the
 * inherited list store, publishes top-level comments and replies, toggles likes and deletes
 * comments. dataInfo.type picks the backend for each of these: type 3 uses the island service with
 * paged loading that can target a comment, and other types use the mood service, which returns one
 * plain list. Requests go through launchRequest. Successful results reach list through the update
 * extension, which edits the stored list in place and republishes it. dataInfo must be assigned
 * before loading, publishing, liking or deleting, and inverseMode, preMore, replyId and the
 * inherited picture key are state shared across these paths.
 */
package com.quanetia.xindao.post.detail

import app.api.HttpServiceManager
import collections.firstIndexedMatch
import com.quanetia.cookielib.DeviceUtils
import com.quanetia.cookielib.livedata.BaseLiveEvent
import com.quanetia.cookielib.livedata.Store
import com.quanetia.loading.EmptyConfig
import com.quanetia.util.ToastUtils
import com.quanetia.xindao.entity.CommentCheckBean
import com.quanetia.xindao.entity.IBaseComment
import com.quanetia.xindao.entity.PageResp
import com.quanetia.xindao.entity.ResponseEntity
import com.quanetia.xindao.entity.article.MultiContentBean
import com.quanetia.xindao.entity.island.PostCommentBean
import com.quanetia.xindao.entity.island.PublishCommentBody
import com.quanetia.xindao.entity.mood.CommentBody
import com.quanetia.xindao.feature.base.viewmodel.LoadState
import com.quanetia.xindao.post.R
import com.quanetia.xindao.post.detail.comment.CommentPicVM
import com.quanetia.xindao.route.util.canComment
import com.quanetia.xindao.route.util.getUserInfo
import com.quanetia.xindao.route.util.logEvent
import timber.log.Timber
import com.quanetia.xindao.feature.http.moodServiceView
import com.quanetia.xindao.feature.http.tpIslandServiceView

private suspend fun HttpServiceManager.listComments(gene: String) = moodServiceView.listComments(gene)

/**
 * Sends status 2 when the comment is already liked and 1 otherwise, so a liked comment becomes an
 * unlike request; a missing unique id is sent as an empty string.
 */
private suspend fun HttpServiceManager.likeComment(comment: IBaseComment): ResponseEntity<Any> {
    val commentId = comment.unique.orEmpty()
    val status = if (comment.liked) 2 else 1
    return tpIslandServiceView.likeComment(commentId, status)
}

/**
 * Same status rule as likeComment, but the mood service takes it as a string, "2" or "1".
 */
private suspend fun HttpServiceManager.syncLike(comment: IBaseComment): ResponseEntity<Any> {
    val commentId = comment.unique.orEmpty()
    val status = if (comment.liked) "2" else "1"
    return moodServiceView.likeComment(commentId, status)
}

private suspend fun HttpServiceManager.publishMoodComment(body: CommentBody) = moodServiceView.postComment(body)

private suspend fun HttpServiceManager.publishPostComment(body: PublishCommentBody) =
    tpIslandServiceView.publishComment(body)

/**
 * Flips the like on the comment and posts its new liked flag and count through commentClick; the
 * callback ignores its argument.
 */
private class LikeToggleStateCallback(
    private val comment: IBaseComment,
    private val viewModel: CommentVM
): (Any?) -> Unit {

    override fun invoke(data: Any?) {
        comment.changeLike()
        viewModel.commentClick.post(CommentCheckBean(comment.liked, comment.likeCounter))
    }
}

private class LikeToggleUiCallback(
    private val comment: IBaseComment,
    private val viewModel: CommentVM
): (Any?) -> Unit {

    override fun invoke(data: Any?) {
        comment.changeLike()
        viewModel.commentClick.post(CommentCheckBean(comment.liked, comment.likeCounter))
    }
}

/**
 * Inserts the new comment at index 0, for lists shown newest first.
 */
private class PrependCommentAction(
    private val bean: PostCommentBean
): (MutableList<IBaseComment>) -> Unit {

    override fun invoke(modify: MutableList<IBaseComment>) {
        modify.add(0, bean)
    }
}

/**
 * Adds the new comment at the end of the list.
 */
private class AppendCommentAction(
    private val bean: PostCommentBean
): (MutableList<IBaseComment>) -> Unit {

    override fun invoke(modify: MutableList<IBaseComment>) {
        modify.add(bean)
    }
}

/**
 * Sets the "pic" event field to "1" when a picture key is pending and "0" otherwise, reading the
 * key when the event is built.
 */
private class EventPicFlag(
    private val viewModel: CommentVM
): (MutableMap<String, String>) -> Unit {

    override fun invoke(event: MutableMap<String, String>) {
        event["pic"] = if (viewModel.isPictureKeyEmpty()) "0" else "1"
    }

}

private class EventPicFlagTwo(
    private val viewModel: CommentVM
): (MutableMap<String, String>) -> Unit {

    override fun invoke(event: MutableMap<String, String>) {
        event["pic"] = if (viewModel.isPictureKeyEmpty()) "0" else "1"
    }
}

/** Runs a change of the comment list in place and sends the list again. */
private fun Store<List<IBaseComment>>.update(action: (MutableList<IBaseComment>) -> Unit) =
    value?.let { action(it as MutableList<IBaseComment>); update(it) }

/**
 * Its picture upload state, list, hasMore and request helpers come from CommentPicVM; this class
 * adds the comment logic on top.
 */
class CommentVM : CommentPicVM() {

    /**
     * Target comment for the next full load; loadReplies sets it, initData passes it on, and a
     * type 3 reload that scrolls to it clears it.
     */
    private var replyId: String? = null
    /**
     * Set once the friend filter check reports code 12010, after which isCheckFriend reads false.
     */
    private var hasCheck = false

    /**
     * First value is the list index to scroll to, second is the position value passed into
     * loadComments.
     */
    val scrollToPosition = Store<Pair<Int, Int>>()

    val commentSuccess = BaseLiveEvent<Boolean>()

    lateinit var dataInfo: MultiContentBean

    val delCommentEvent = BaseLiveEvent<IBaseComment>()

    val commentClick = BaseLiveEvent<CommentCheckBean>()

    val replyComment = BaseLiveEvent<Pair<IBaseComment, IBaseComment>>()

    val selectedComment = androidx.lifecycle.MutableLiveData<Pair<IBaseComment, IBaseComment?>>()

    /**
     * When true, type 3 pages are requested with type 2 instead of 1, and new top-level comments
     * are put first.
     */
    val inverseMode = Store(false)
    /**
     * Taken from the last type 3 page's pre() result; true means earlier comments remain, so a new
     * comment is not prepended.
     */
    val preMore = Store(false)

    val isCheckFriend: Boolean
        get() = !hasCheck

    /**
     * Mood-service path: type 1 marks a comment on the content itself, type 2 a reply to a
     * comment. On success it reloads everything and scrolls to the end, and dataInfo.contentId
     * must be non-null by then.
     */
    private fun publishContentComment(contentId: String, text: String, isOriginal: Boolean) {
        launchRequest({
            publishMoodComment(
                CommentBody(
                    id = contentId,
                    type = if (isOriginal) 1 else 2,
                    content = text,
                )
            ) },
            success = {
                ToastUtils.showToast("发布成功")
                commentSuccess.postValue(true)
                loadComments(dataInfo.contentId!!, 3, scrollToEnd = true)
            },
            showDialog = false,
        )
    }

    private fun publishReply(id: String?, replyId: String?, text: String, level: Int) {

        // A comment needs either text or a picture; an empty text with no picture key stops here
        // with a toast.
        if (pictureKey.isNullOrEmpty() && text.isEmpty()) {
            ToastUtils.showToast("评论内容不能为空")
            return
        }

        // A comment that has a picture is held back while the upload is still running.
        if (pictureKey != null && isUploading.value == true) {
            ToastUtils.showToast("图片上传中, 请稍后重试")
            return
        }

        val body = PublishCommentBody(
            id = id,
            content = text,
            venueId = dataInfo.contentId,
            replyId = replyId,
            level = level,
            pictureKey = pictureKey,
        )

        launchRequest({ publishPostComment(body) },
            success = { bean ->
                ToastUtils.showToast("发布成功")
                if (bean == null) {
                    // With no bean there is nothing to insert locally, so only the toast shows.
                    return@launchRequest
                }
                if (!pictureKey.isNullOrEmpty()) {
                    // Attaches the uploaded image whose key matches the one sent, so the inserted
                    // comment can show its picture without reloading.
                    for (entry in uploadImages) {
                        if (entry.value.pictureKey == pictureKey) {
                            bean.picture = entry.value
                            break
                        }
                    }
                }

                if (level == 1) {
                    commentSuccess.postValue(true)
                    // The event flag reads the current picture key, so logging is done before
                    // clearPictureKey runs.
                    logEvent("TZXQ0002", EventPicFlag(this))
                } else {
                    logEvent("TZXQ0003", EventPicFlagTwo(this))
                }

                clearPictureKey()
                if (level == 1) { // 一级评论添加
                    // A new top-level comment is placed where it would appear: first in inverse
                    // mode when no earlier page is pending, last when every page is loaded, and
                    // left out otherwise.
                    if (inverseMode.value == true && preMore.value != true) {
                        list.update(PrependCommentAction(bean))
                    } else if (!hasMore) {
                        list.update(AppendCommentAction(bean))
                    }
                } else if (level == 2) { // 二级评论添加
                    // A level 2 reply goes into the child list of the top-level comment whose
                    // unique equals id. Level 3 replies get no local insert here.
                    list.value?.firstOrNull {
                        it.unique == id
                    }?.apply {
                        if (childList == null) {
                            childList = ArrayList()
                        }
                        (childList as? ArrayList<IBaseComment>)?.add(bean)
                        (this as? PostCommentBean)?.let {
                            it.replyCounter = it.replyCounter + 1
                        }
                        commentClick.postValue(CommentCheckBean(false, 0))
                    }
                }
            },
            showDialog = false,
        )
    }

    /**
     * Empty list with a target id: the toast says the reply is gone. No target and scrollToEnd set
     * on 5 items: scrolls to Pair(4, 0). Target found at index 2: Pair(2, position). Otherwise the
     * same toast shows.
     */
    private fun scrollToItem(list: List<IBaseComment>?, targetId: String?, scrollToEnd: Boolean, position: Int) {
        if (list.isNullOrEmpty()) {
            if (!targetId.isNullOrEmpty()) {
                ToastUtils.showToast("该回应已删除")
            }
            return
        }
        if (targetId.isNullOrEmpty()) {
            if (scrollToEnd) {
                scrollToPosition.value = Pair(list.size - 1, 0)
            }
            return
        }

        list.firstIndexedMatch(UniqueIdMatcher(targetId))?.let {
            scrollToPosition.value = Pair(it.first, position)
            Timber.d("滚动到 ${it.first}")
        } ?: ToastUtils.showToast("该回应已删除")
    }


    // action: 1 由最后一条继续加载, 2 由第一条加载, 3 重新加载
    private fun loadComments(contentId: String, action: Int, targetId: String? = null, scrollToEnd: Boolean = false, position: Int = 0) {

        // Sort direction sent to the type 3 page request follows inverseMode.
        val type = if (inverseMode.value == true) 2 else 1

        if (dataInfo.type == 3) {
            var requestAction = action
            // A full reload with no target is sent as a load from the end, so action 3 without
            // targetId becomes requestAction 1.
            if (action == 3) {
                if (targetId.isNullOrEmpty()) {
                    requestAction = 1
                }
            }

            launchRequest({ fetchCommentPage(contentId, type, requestAction, targetId) },
                success = {
                    preMore.value = it?.pre() ?: false
                    if (requestAction == 2) {
                        // An earlier page is added to the current list through
                        // AddCommentPageToList, unless the list is empty; then it is handed to
                        // loadMore like a fresh page.
                        if (list.value.isNullOrEmpty()) {
                            loadMore(it, false)
                        } else {
                            list.update(AddCommentPageToList(it))
                        }
                    } else {
                        // The flag is false when the list is empty or this is a full reload, and
                        // true only when continuing a non-empty list.
                        loadMore(it, if (list.value.isNullOrEmpty() || action == 3) {
                            false
                        } else {
                            true
                        })
                    }

                    if (action == 3) {
                        if (!targetId.isNullOrEmpty()) {
                            replyId = null
                            scrollToItem(it?.list, targetId, false, position)
                        }
                    }
                },
                error = { _, _ ->
                    // a full load's error shows in the page through the loading state
                    if (action != 3) {
                        onLoadFail()
                    }
                },
                showDialog = action == 3,
                empty = EmptyConfig(emptyText = "正在等待你的回应"),
            )

        } else {
            // The mood service returns every comment at once, so it is wrapped in one PageResp and
            // always loaded with the flag false.
            launchRequest({ listComments(contentId) },
                success = { comments ->
                    loadMore(PageResp(0, 0, comments), false)

                    scrollToItem(comments, targetId, scrollToEnd, 1)

                },
                showDialog = action == 3,
                empty = EmptyConfig(emptyText = "正在等待你的回应"),
            )
        }
    }

    /**
     * The like flag and count change only after the server accepts the request; then the item is
     * pushed back into the list.
     */
    fun likeComment(item: IBaseComment) {
        if (dataInfo.type == 3) {
            // Both branches toggle the like and add or subtract one.
            launchRequest({ likeComment(item) },
                success = {
                    item.changeLike()
                    list.update(UpdateItemAction(item))
                },
                showDialog = false,
            )
        } else {
            launchRequest({ syncLike(item) },
                success = {
                    item.changeLike()
                    list.update(UpdateItemAction(item))
                },
                showDialog = false,
            )
        }
    }

    fun loadPreviousComments() {
        // Loads the page before the first shown comment, and does nothing on an empty list.
        val firstCmt = list.value?.firstOrNull() ?: return
        loadComments(dataInfo.contentId ?: "", 2, targetId = firstCmt.unique)
    }

    /**
     * Does nothing without a content id; type 3 posts a level 1 reply, and other types post a
     * comment on the content.
     */
    fun sendComment(text: String) {
        val contentId = dataInfo.contentId
        if (contentId.isNullOrEmpty()) {
            return
        }

        if (dataInfo.type == 3) {
            publishReply(null, null, text, 1)
        } else {
            publishContentComment(contentId, text, true)
        }
    }

    fun replyToComment(parentCmt: IBaseComment?, comment: IBaseComment, text: String) {
        val contentId = dataInfo.contentId
        if (contentId.isNullOrEmpty()) {
            return
        }

        if (dataInfo.type == 3) {

            // Replying to a child comment sends the parent's id plus the child's id as replyId.
            // Replying to top-level comment A sends id A and no replyId, with level 2 when A has
            // commentType 1.
            val id = parentCmt?.unique ?: comment.unique
            val replyId = if (parentCmt != null) comment.unique else null

            publishReply(id, replyId, text, if (comment.commentType == 1) 2 else 3)

        } else {
            // The mood service takes the replied comment's id as the target, and throws if it is
            // null.
            publishContentComment(comment.unique!!, text, false)
        }
    }

    fun checkCanComment(): Boolean {

        // No toast shows here when canComment refuses; the message appears only for a user barred
        // from commenting.
        if (!canComment()) {
            return false
        }

        val forbiddenComment = getUserInfo()?.isForbiddenComment ?: false
        if (forbiddenComment) {
            ToastUtils.showToast(DeviceUtils.getString(R.string.mdr_scenes_mood_detail_no_comment))
        }
        return !forbiddenComment

    }


    /**
     * Continues after the last loaded comment. With no more pages it marks the load state END, and
     * with an empty list it does nothing.
     */
    override fun reload() {

        if (!hasMore) {
            loadMoreState.value = LoadState.END
            return
        }

        val lastCmt = list.value?.lastOrNull() ?: return

        loadComments(dataInfo.contentId ?: "", 1, targetId = lastCmt.unique)

    }

    fun toggleInverseMode() {
        if (dataInfo.isEmpty()) {
            return
        }
        // Starts from Store(false), so the value is non-null. Each toggle flips the order and
        // reloads from scratch.
        inverseMode.value = !inverseMode.value!!
        loadComments(dataInfo.contentId!!, 3)
    }

    fun publishWithCheck(text: String, onWarn: (Boolean) -> Unit) {
        launchRequest({ checkFriendFilter(text) },
            success = {
                onWarn(false)
            },
            error = { code, _ ->
                val risk = code == 12010
                if (risk) {
                    hasCheck = true
                }
                onWarn(risk)
            },
            showDialog = false,
            errorMsgWhitelist = listOf(12010)
        )
    }

    /**
     * Type 3 and the other types use different delete requests and list removers, but both show
     * the toast and post delCommentEvent first.
     */
    fun deleteReply(bean: IBaseComment) {
        if (dataInfo.type == 3) {
            launchRequest({ delCommentRequest(bean) },
                success = {
                    ToastUtils.showToast("回应已删除")
                    delCommentEvent.postValue(bean)
                    list.update(RemoveCommentFromList(bean))

                },
                showDialog = false,
            )
        } else {
            launchRequest({ delCommentConfirmRequest(bean) },
                success = {
                    ToastUtils.showToast("回应已删除")
                    delCommentEvent.postValue(bean)
                    list.update(RemoveCommentFromListAlt(bean))
                },
                showDialog = false,
            )
        }
    }

    override fun initData(showLoading: Boolean) {
        // Passes any pending replyId as the target, so a first load opened from a reply scrolls to
        // it.
        loadComments(dataInfo.contentId ?: "", 3, replyId)
    }

    fun loadReplies(contentId: String?, commentId: String?, position: Int = 0) {
        // A non-empty comment id turns inverse mode on before the reload, and contentId must not
        // be null.
        replyId = commentId
        if (!commentId.isNullOrEmpty()) {
            inverseMode.value = true
        }
        loadComments(contentId!!, 3, commentId, position = position)
    }

    fun removeComment(bean: IBaseComment?) {
        list.update(LikeUpdater(bean))
    }
}
