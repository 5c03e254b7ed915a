/*
 * Holds the open post in a Store that is bound to SettingsManager's like and collect events
 * through the two sync handlers. loadPost wraps the fetched post detail in a type-3
 * MultiContentBean, publishes it and passes it to the caller. The like and collect actions send
 * the toggled state to the server and, on success, announce the change through SettingsManager on
 * those same events. blockUser sends a blacklist request and shows a toast when it succeeds.
 */
package com.quanetia.xindao.post.detail

import com.quanetia.cookielib.livedata.Store
import com.quanetia.cookielib.livedata.bindEvent
import com.quanetia.util.ToastUtils
import com.quanetia.xindao.entity.article.MultiContentBean
import com.quanetia.xindao.feature.base.viewmodel.BaseViewModel
import com.quanetia.xindao.feature.http.letterServiceView
import com.quanetia.xindao.feature.http.tpIslandServiceView
import app.state.SettingsManager

/**
 * 帖子详情: the post (extras_arg) shown as a content item, its like and collect, and blocking a
 * commenter.
 */
class PostDetailVM : BaseViewModel() {

    /**
     * Starts with an empty MultiContentBean, so readers get a non-null value before the post
     * loads.
     */
    val contentData = Store(MultiContentBean())

    /** The post under the name the content view reads it by. */
    val contentLiveData get() = contentData

    /**
     * Falls back to a fresh empty bean when the Store holds null.
     */
    val content: MultiContentBean get() = contentData.value ?: MultiContentBean()

    val dataInfo: MultiContentBean get() = content

    init {
        // Bound once at construction; onLikeClick and onCollectClick announce their results on
        // these same events.
        contentData.bindEvent(SettingsManager.likeEvent, SyncLikeState)
        contentData.bindEvent(SettingsManager.collectEvent, SyncCollectState)
    }

    fun loadPost(postId: String, onLoaded: (MultiContentBean) -> Unit) {
        // The route id serves as both id and contentId, and posts keeps the whole response; a null
        // response still yields a bean holding only the ids and type 3.
        launchRequest({ fetchPostDetail(postId) }, success = { bean ->
            val data = MultiContentBean(
                id = postId, type = 3, contentId = postId, title = bean?.title, content = bean?.content,
                pictureList = bean?.pictureList, topic = bean?.topic, island = bean?.island, posts = bean
            )
            contentData.update(data)
            onLoaded(data)
        })
    }

    fun onLikeClick() {
        // Nothing is sent until a post has loaded: both the empty starting bean and a null value
        // return here.
        val data = contentData.value?.takeUnless { it.isEmpty() } ?: return
        // The flag sent is the opposite of the current state: a liked post sends 0, an unliked one
        // sends 1.
        launchRequest({ tpIslandServiceView.likePost(data.contentId!!, if (data.liked) 0 else 1) }, success = {
            SettingsManager.notifyLikeChange(data)
        }, showDialog = false)
    }

    fun onCollectClick() {
        val data = contentData.value?.takeUnless { it.isEmpty() } ?: return
        // As with likes, a collected post sends 0 and an uncollected one sends 1.
        launchRequest({ tpIslandServiceView.collectPost(data.contentId!!, if (data.collected) 0 else 1) }, success = {
            SettingsManager.notifyCollectChange(data)
        }, showDialog = false)
    }

    fun blockUser(userId: String?) {
        // A null userId is sent as an empty string; the success toast says the user was added to
        // the blacklist.
        launchRequest({ letterServiceView.addToBlackList(1, userId ?: "") }, success = {
            ToastUtils.showToast("已将Ta加入黑名单")
        }, showDialog = false)
    }
}
