/*
 * Drives a single mood's detail screen: it loads the mood and its comments and posts them into
 * Store holders the screen observes, and it sends likes, collects, comments, comment deletions and
 * block requests. setMoodId must be called before getDetail or loadCommentList, which otherwise
 * return without doing anything. Like and collect changes broadcast through SettingsManager come
 * back into moodDetail through the init subscriptions, so a change made here and one made
 * elsewhere take the same path. Posting or deleting a comment adjusts the reply counter and then
 * reloads the comment list.
 */
package com.quanetia.xindao.sea.detail

import com.quanetia.xindao.feature.http.letterServiceView
import com.quanetia.xindao.feature.http.moodServiceView
import app.cachekeys.invalidContentCodes
import app.state.SettingsManager
import com.quanetia.cookielib.livedata.BaseLiveEvent
import com.quanetia.cookielib.livedata.Store
import com.quanetia.cookielib.livedata.valueFromWithStore
import com.quanetia.loading.EmptyConfig
import com.quanetia.loading.LoadingConfig
import com.quanetia.util.ToastUtils
import collections.firstIndexedMatch
import com.quanetia.xindao.entity.CheckWordBean
import com.quanetia.xindao.entity.article.MultiContentBean
import com.quanetia.xindao.entity.mood.CommentBody
import com.quanetia.xindao.entity.mood.CommentItemBean
import com.quanetia.xindao.entity.mood.MoodBean
import com.quanetia.xindao.feature.base.viewmodel.BaseViewModel
import com.quanetia.xindao.route.util.reportEvent
import timber.log.Timber

class MoodDetailViewModel : BaseViewModel() {

    val moodDetail = Store<MoodBean?>()

    val commentList = Store<List<CommentItemBean>?>()

    /**
     * The first value is the list index to scroll to; the second is true when a specific comment
     * id was found and false when scrolling to the newest comment.
     */
    val scrollToPosition = Store<Pair<Int, Boolean>?>()

    private var entryMoodId: String? = null

    /**
     * This id comes from the loaded detail, not from entryMoodId, so it stays null until getDetail
     * posts a mood, and publish does nothing before that.
     */
    private val moodId: String? get() = moodDetail.value?.id

    val moodNoExist = Store<Boolean?>()

    private var hasCheck = false

    /**
     * This is true until checkFriendFilter has once received error code 12010, and it then stays
     * false for the life of this view model.
     */
    val isCheckFriend: Boolean get() = !hasCheck
    val commentClick = BaseLiveEvent<CommentLikeState>()

    init {
        // Keep the shown mood in sync with like and collect changes made elsewhere
        moodDetail.valueFromWithStore(SettingsManager.likeEvent()) { store ->
            val value = store.value ?: return@valueFromWithStore
            // Type 1 marks a mood event; like events are matched on id but collect events on
            // contentId, and neither has any effect before a mood is loaded.
            if (type == 1 && id == value.id) {
                store.update {
                    this?.likeCounter = this@valueFromWithStore.likeCounter
                    this?.setLike(this@valueFromWithStore.isLike)
                }
            }
        }
        moodDetail.valueFromWithStore(SettingsManager.collectEvent()) { store ->
            val value = store.value ?: return@valueFromWithStore
            if (type == 1 && contentId == value.id) {
                store.update {
                    this?.collectCounter = this@valueFromWithStore.collectCounter
                    this?.setCollect(this@valueFromWithStore.isCollect)
                }
            }
        }
    }

    /**
     * A single shared instance is kept so that setEmptyText can change its text in place and
     * refresh the loading state.
     */
    private val emptyConfig = EmptyConfig(0, "这份心情正在等待你的回应")

    private fun sendComment(id: String, desc: String, isMoodComment: Boolean) {
        // Type 1 means a comment on the mood, where id is the mood id; type 2 means a reply, where
        // id is the comment id.
        val commentBody = CommentBody(id, if (isMoodComment) 1 else 2, desc)
        request(
            {
                moodServiceView.postComment(commentBody)
            }, {
                ToastUtils.showText("发布成功")
                moodDetail.update {
                    // The counter is stored as a string derived from commentCount; for example, 4
                    // becomes "5", and the reload then scrolls to the last item.
                    if (this != null) replyCounter = (commentCount + 1).toString()
                }
                loadCommentList(toLatest = true)
            }, showLoading = false
        )
    }

    fun setEmptyText(empText: CharSequence) {
        emptyConfig.emptyText = empText
        loadingState.refresh()
    }

    fun loadCommentList(commentId: String? = null, toLatest: Boolean = false) {
        if (entryMoodId == null) return
        val finalEmptyConfig = emptyConfig
        request(
            {
                moodServiceView.listComments(entryMoodId!!)
            }, {
                commentList.post(it)
                scrollToComment(it, commentId, toLatest)
            }, showLoading = true, loadingConfig = LoadingConfig(), emptyConfig = finalEmptyConfig
        )
    }

    private fun scrollToComment(
        list: List<CommentItemBean>?,
        commentId: String?,
        toLatest: Boolean = false
    ) {
        // A missing or empty list while a target id was given means that comment no longer exists.
        if (list.isNullOrEmpty()) {
            if (!commentId.isNullOrEmpty()) ToastUtils.showText("该回应已删除")
            return
        }
        when {
            commentId.isNullOrEmpty() -> {
                // For example, with 6 comments this posts (5, false); with no commentId and
                // toLatest false, nothing scrolls.
                if (toLatest) scrollToPosition.post(list.lastIndex to false)
            }
            else -> {
                val match = list.firstIndexedMatch { item ->
                    item.id == commentId
                }
                if (match != null) {
                    scrollToPosition.post(match.first to true)
                    Timber.d("滚动到 ${match.first}")
                } else ToastUtils.showText("该回应已删除")
            }
        }
    }

    fun setMoodId(id: String) {
        entryMoodId = id
    }

    fun checkFriendFilter(text: String, onWarn: (Boolean) -> Unit) {
        // A successful check means no warning; in the error callback only code 12010 counts as a
        // warning, and any other error code also reports false.
        launchRequest({ commonService.checkFriendWord(CheckWordBean(text)) }, {
            onWarn.invoke(false)
        }, error = { code, _ ->
            val warn = code == 12010
            if (warn) hasCheck = true
            onWarn.invoke(warn)
        }, showDialog = false, errorMsgWhitelist = listOf(12010))
    }

    fun publish(text: String) {
        if (moodId.isNullOrEmpty()) return
        reportEvent("GMH0008")
        sendComment(moodId!!, text, true)
    }

    fun replyComment(id: String, text: String) {
        reportEvent("GMH0009")
        sendComment(id, text, false)
    }

    fun collect() {
        val mood = moodDetail.value ?: return
        // The state is toggled: "1" requests collect and "2" uncollect, the notification carries
        // the mood bean, and the toast appears only when collecting.
        val collect = !mood.isCollect()
        request(
            {
                moodServiceView.collectMessage(
                    mood.id,
                    if (collect) "1" else "2"
                )
            }, {
                SettingsManager.notifyCollectChange(MultiContentBean(message = mood, type = 1))
                if (collect) ToastUtils.showText("已收藏这份心情")
            }, showLoading = false
        )
    }

    fun getDetail() {
        if (entryMoodId == null) return
        launchRequest({
            moodServiceView.getMood(entryMoodId!!)
        }, { data ->
            data?.let {
                moodDetail.post(it)
            }
        }, error = { code, _ ->
            if (invalidContentCodes.contains(code)) {
                moodNoExist.post(true)
            }
        }, showDialog = false, onRequestId = { id -> requestId = id })
    }

    fun addBlackList(uuid: String?) {
        request({
            letterServiceView.addToBlackList(1, uuid ?: "")
        }, {
            ToastUtils.showText("已将Ta加入黑名单")
        }, showLoading = false)
    }

    fun likeMood() {
        val mood = moodDetail.value ?: return
        val like = !mood.isLike()
        // The change is announced before the request runs, so the init subscription can update
        // moodDetail even if the request later fails, while likeState is refreshed only on
        // success.
        SettingsManager.notifyLikeChange(MultiContentBean(message = mood, type = 1))
        request(
            {
                moodServiceView.likeMessage(
                    mood.id,
                    if (like) "1" else "2"
                )
            }, {
                SettingsManager.likeState().refresh(like)
            }, showLoading = false
        )
    }

    fun likeComment(bean: CommentItemBean?) {
        if (bean == null) return
        request(
            {
                moodServiceView.likeComment(
                    bean.id ?: "",
                    if (bean.isLike) "2" else "1"
                )
            }, {
                bean.changeLike()
                commentClick.send(CommentLikeState(bean.isLike, bean.likeCount))
            }, showLoading = false
        )
    }

    fun delComment(bean: CommentItemBean) {
        request(
            {
                // bean.id must be non-null here, because the !! operator throws otherwise.
                moodServiceView.cancelComment(bean.id!!)
            }, {
                ToastUtils.showText("回应已删除")
                moodDetail.update {
                    // The counter is lowered the same way it is raised in sendComment, and the
                    // list reloads without any scroll target.
                    if (this != null) replyCounter = (commentCount - 1).toString()
                }
                loadCommentList()
            }, showLoading = false
        )
    }

}
