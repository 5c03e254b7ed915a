/*
 * Keeps the paged comment list for a travel story and handles posting, replying, liking, deleting
 * and blocking from it. Each load goes through fetchComments, which asks getCommentList for a page
 * in a direction and then either prepends it (upward paging) or passes it to loadMore. When the
 * screen opens on a target comment, updateList finds that comment's index and publishes it through
 * scrollToPosition. inverseMode chooses the order flag sent to the server and also decides where a
 * new top-level comment is inserted. dataInfo must be assigned before initData, reload,
 * loadPreviousPage or any publish call.
 */
package com.quanetia.xindao.travel.comment

import com.quanetia.xindao.feature.http.letterServiceView
import com.quanetia.xindao.feature.http.travelServiceView
import collections.firstIndexedMatch
import com.quanetia.cookielib.DeviceUtils
import com.quanetia.cookielib.livedata.BaseLiveEvent
import com.quanetia.cookielib.livedata.Store
import com.quanetia.loading.EmptyConfig
import com.quanetia.util.ToastUtils
import com.quanetia.xindao.entity.CheckWordBean
import com.quanetia.xindao.entity.IBaseComment
import com.quanetia.xindao.entity.PageResult
import com.quanetia.xindao.entity.island.PostCommentBean
import com.quanetia.xindao.entity.island.PublishCommentBody
import com.quanetia.xindao.entity.message.MessageAttachBean
import com.quanetia.xindao.entity.travel.TravelBean
import com.quanetia.xindao.entity.travel.TravelGraphBean
import com.quanetia.xindao.feature.base.viewmodel.ListLoadMoreVM
import com.quanetia.xindao.feature.base.viewmodel.LoadState
import com.quanetia.xindao.route.util.canComment
import com.quanetia.xindao.route.util.getUserInfo
import com.quanetia.xindao.route.util.logEvent
import com.quanetia.xindao.travel.R
import timber.log.Timber

class CommentVM: ListLoadMoreVM<IBaseComment>() {

    companion object {
        const val ACTION_UP = 3
        const val ACTION_ENTER = 1
        const val ACTION_DOWN = 2
    }

    val backPressed = BaseLiveEvent<Boolean>()
    /**
     * Holds a pair of list index and the reply value from startReply. It is updated only by
     * updateList.
     */
    val scrollToPosition = Store<Pair<Int, Int>?>()
    val inverseMode = Store(false)
    /**
     * Set from the last page's pre() result. It tells whether earlier comments exist above the
     * first loaded item.
     */
    val preMore = Store(false)
    lateinit var dataInfo: TravelBean
    var curGraph: TravelGraphBean? = null
    var entryComment: MessageAttachBean? = null
    private var enterComment: String? = null
    val commentResult = BaseLiveEvent<Boolean>()
    val delComment = BaseLiveEvent<IBaseComment>()
    private var hasCheck = false

    /**
     * An empty page with a target id gives the deleted toast. Without a target, toLatest scrolls
     * to the last index, so 10 items give (9, 0). With a target, its index is paired with reply,
     * so a match at index 4 with reply 1 gives (4, 1). A missing match gives the same toast.
     */
    private fun updateList(list: List<IBaseComment>?, commentId: String?, toLatest: Boolean = false, reply: Int = 0) {
        if (list.isNullOrEmpty()) {
            if (!commentId.isNullOrEmpty()) {
                ToastUtils.showText("该回应已删除")
            }
            return
        }
        if (commentId.isNullOrEmpty()) {
            if (toLatest) {
                scrollToPosition.update(list.size - 1 to 0)
            }
        } else {
            list.firstIndexedMatch { it.unique == commentId }?.let {
                scrollToPosition.update(it.first to reply)
                Timber.d("滚动到 ${it.first}")
            } ?: ToastUtils.showText("该回应已删除")
        }
    }

    private fun fetchComments(dataId: String, action: Int, commentId: String? = null, reply: Int = 0) {
        // Sends 2 to the server when the list is inverted and 1 otherwise.
        val needNewComment: Int = if (inverseMode.value) 2 else 1
        launchRequest(
            // entering without a target comment loads a plain downward page
            { travelServiceView.getCommentList(dataId, needNewComment, if (action == ACTION_ENTER && commentId.isNullOrEmpty()) {
                ACTION_DOWN
            } else {
                action
            }, commentId)},
            {
                preMore.update(it?.pre() == true)
                // An upward page is placed at index 0 so the earlier comments sit above the
                // current first item. It only goes through loadMore when nothing is loaded yet.
                if (action == ACTION_UP) {
                    if (list.value.isNullOrEmpty()) {
                        loadMore(it as? PageResult<IBaseComment>, false)
                    } else {
                        list.modify { l ->
                            l.addAll(0, it?.list ?: emptyList())
                        }
                    }
                } else {
                    // The second argument is true only for downward paging onto a non-empty list.
                    // Entering always passes false.
                    loadMore(it as? PageResult<IBaseComment>, !list.value.isNullOrEmpty() && action != ACTION_ENTER)
                }
                if (action == ACTION_ENTER && !commentId.isNullOrEmpty()) {
                    // Clearing the pending target stops a later initData from jumping to the same
                    // comment again.
                    enterComment = null
                    updateList(it?.list, commentId, false, reply)
                }
            },
            error = { code, msg ->
                if (action == ACTION_UP) {
                    // Re-emits the current value so observers of the upward-loading state see it
                    // again after a failure.
                    preMore.refresh()
                }
            },
            showDialog = action == ACTION_ENTER,
            empty = EmptyConfig(emptyText = "正在等待你的回应")
        )
    }

    /**
     * A null user info counts as allowed. Only an explicit forbidden flag shows the toast and
     * returns false.
     */
    fun checkCanComment(): Boolean {
        if (!canComment()) {
            return false
        } else {
            val userInfo = getUserInfo()
            return if (userInfo?.isForbiddenComment == true) {
                ToastUtils.showText(DeviceUtils.getString(R.string.mdr_scenes_mood_detail_no_comment))
                false
            } else {
                true
            }
        }
    }

    fun toggleInverseMode() {
        // Returns without a request if no story is set. Past this point storyId must be non-null,
        // or the `!!` throws.
        if (!this::dataInfo.isInitialized) {
            return
        }
        val reversMode = inverseMode.value
        inverseMode.update(!reversMode)
        fetchComments(dataInfo.storyId!!, ACTION_ENTER)
    }

    fun checkText(text: String, onWarn: (Boolean) -> Unit) {
        launchRequest(
            { commonService.checkFriendWord(CheckWordBean(text)) },
            success = {
                onWarn(false)
            },
            error = { c, _ ->
                // 12010 marks text that the friend filter warns about
                val hasWarn = c == 12010
                if (hasWarn) {
                    // Nothing in this class resets the flag, so after one warning isCheckFriend
                    // stays false for the life of this ViewModel.
                    hasCheck = true
                }
                onWarn(hasWarn)
            },
            showDialog = false,
            errorMsgWhitelist = listOf(12010)
        )
    }

    fun startReply(contentId: String?, commentId: String?, reply: Int = 0) {
        enterComment = commentId
        if (!commentId.isNullOrEmpty()) {
            // Opening on a target comment always switches to inverted order before the first load.
            inverseMode.update(true)
        }
        fetchComments(contentId!!, ACTION_ENTER, commentId, reply)
    }

    override fun reload() {
        if (hasMore) {
            // Paging down is anchored on the unique of the last loaded item. An empty list returns
            // without fetching.
            val item = list.value?.lastOrNull() ?: return
            fetchComments(dataInfo.storyId ?: "", ACTION_DOWN, item.unique, 0)
        } else {
            loadMoreState.update(LoadState.END)
        }
    }

    fun likeComment(item: IBaseComment) {
        launchRequest(
            { travelServiceView.likeTravel(2, if (item.liked) 2 else 1, item.unique ?: "") },
            success = {
                list.modify {
                    it.firstOrNull { c -> c.unique == item.unique }?.changeLike()
                }
            },
            showDialog = false
        )
        // Runs before the response arrives and only when liking, so the event is logged even if
        // the request fails.
        if (!item.liked) {
            logEvent("GSXQ0003")
        }
    }

    fun loadPreviousPage() {
        // Paging up is anchored on the first loaded item. An empty list does nothing.
        val item = list.value?.firstOrNull() ?: return
        fetchComments(dataInfo.storyId ?: "", ACTION_UP, item.unique, 0)
    }

    fun sendComment(text: String) {
        if (dataInfo.storyId.isNullOrEmpty()) return
        // A top-level comment is sent as level 1. textData carries the current graph's id, or null
        // when no graph is selected.
        val body = PublishCommentBody(
            id = null,
            content = text,
            level = 1,
            venueId = dataInfo.storyId,
            textData = curGraph?.id
        )
        publishComment(body)
    }

    fun replyToComment(comment: IBaseComment, text: String){
        if (dataInfo.storyId.isNullOrEmpty()) return
        // A reply is level 2 with the parent's unique as id. A null unique throws here before any
        // request.
        val body = PublishCommentBody(
            id = comment.unique!!,
            content = text,
            level = 2,
            venueId = dataInfo.storyId
        )
        publishComment(body)
    }

    private fun publishComment(body: PublishCommentBody) {
        launchRequest(
            { travelServiceView.publishComment(body) },
            success = { bean ->
                ToastUtils.showText("发布成功")
                when(body.level) {
                    // In inverted mode with no earlier page, the new comment goes to the top.
                    // Otherwise it is appended only when every page is loaded (hasMore false). If
                    // neither holds, it is not inserted and will arrive through paging.
                    1 -> {
                        if (bean != null) {
                            if (inverseMode.value && !preMore.value) {
                                list.modify {
                                    it.add(0, bean)
                                }
                            } else if (!hasMore) {
                                list.modify {
                                    it.add(bean)
                                }
                            }
                        }
                    }
                    2 -> {
                        if (bean != null) {
                            // The parent is looked up by body.replyId. If no loaded item matches,
                            // the list is left unchanged.
                            list.value?.firstOrNull { it.unique == body.replyId }?.let {
                                if (it.childList == null) {
                                    it.childList = ArrayList()
                                }
                                (it.childList as? ArrayList<IBaseComment>)?.add(0, bean)
                                (it as? PostCommentBean)?.let { c -> c.replyCounter = c.replyCounter + 1 }
                                // The child list and counter are changed in place on the item, so
                                // refresh is needed for observers to see the change.
                                list.refresh()
                            }
                        }
                    }
                    else -> {

                    }
                }
                commentResult.send(true)
            },
            showDialog = false
        )
    }

    /**
     * Copies like state from a comment edited elsewhere. A null comment matches only an item whose
     * unique is also null. A null likeCounter keeps the existing count.
     */
    fun syncLike(comment: IBaseComment?) {
        list.modify { items ->
            items.firstOrNull { it.unique == comment?.unique }?.let {
                (it as? PostCommentBean)?.let { item ->
                    item.isLike = if (comment?.liked == true) 1 else 0
                    item.likeCounter = comment?.likeCounter ?: item.likeCounter
                }
            }
        }
    }

    /**
     * delComment is sent before the removal. The item is removed by equality with the given bean.
     */
    fun deleteComment(bean: IBaseComment) {
        launchRequest(
            { travelServiceView.deleteComment(bean.unique ?: "") },
            success = {
                ToastUtils.showText("回应已删除")
                delComment.send(bean)
                list.modify { it.remove(bean) }
            },
            showDialog = false
        )
    }

    override fun initData(showLoading: Boolean) {
        // showLoading is ignored. Any target still pending from startReply is used as the entry
        // anchor.
        fetchComments(dataInfo.storyId ?: "", ACTION_ENTER, enterComment, 0)
    }

    fun addBlackList(uuid: String?) {
        // A null uuid is sent as an empty string.
        launchRequest(
            { letterServiceView.addToBlackList(1, uuid ?: "") },
            success = {
                ToastUtils.showText("已将Ta加入黑名单")
            },
            showDialog = false
        )
    }

    /**
     * Stays true until checkText gets a warning code.
     */
    val isCheckFriend: Boolean
        get() = !hasCheck
}
