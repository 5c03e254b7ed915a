/*
 * Holds the state for a mood detail view: openMoodDetail shows the given mood and its author at
 * once, then asks the server for the full record. Commenting and liking both read the current mood
 * from moodDetail, so they do nothing until a mood has been opened. The flags are set from request
 * results so the view can react to a blocked author or a filtered comment.
 */
package com.quanetia.xindao.buddy.home

import com.quanetia.xindao.feature.http.moodServiceView
import com.quanetia.cookielib.livedata.LiveEvent
import com.quanetia.cookielib.livedata.Store
import com.quanetia.util.ToastUtils
import com.quanetia.xindao.entity.CheckWordBean
import com.quanetia.xindao.entity.article.MultiContentBean
import com.quanetia.xindao.entity.imagery.UserImageryBean
import com.quanetia.xindao.entity.mood.CommentBody
import com.quanetia.xindao.entity.mood.MoodBean
import com.quanetia.xindao.entity.user.UserInfoBean
import com.quanetia.xindao.feature.base.viewmodel.BaseViewModel
import com.quanetia.xindao.route.service.cache.ImageryCache
import com.quanetia.xindao.route.util.trackEvent
import event.ContentEvents
import java.util.concurrent.atomic.AtomicBoolean

class BuddyMoodVM : BaseViewModel() {

    val userImagery = Store<UserImageryBean>()
    val userBrief = Store<UserInfoBean>()
    /**
     * Set only when the filter check fails with code 12010, and never cleared here.
     */
    val hasCheck = AtomicBoolean(false) // 是否第一次需要检验

    val moodDetail = Store<MoodBean>()
    /**
     * Posted only when the detail request fails with code 11008; other errors leave the mood that
     * was passed in on screen.
     */
    val blackBlock = LiveEvent<Boolean>() // 此人被拉黑

    /**
     * Stops a second like request from starting while one is still in flight.
     */
    private val likeLock = AtomicBoolean()

    private fun loadUserImagery(uuid: String?) {
        if (uuid.isNullOrEmpty()) {
            return
        }
        ImageryCache.getUserImagery(uuid, onSuc = { userImagery.update(it) })
    }

    /**
     * 获取动态详情
     * */
    private fun getMoodDetail(id: String?) {
        if (id.isNullOrEmpty()) {
            return
        }
        launchRequest<MoodBean>(
            request = { moodServiceView.getMood(id) },
            success = {
                moodDetail.update(it)
            },
            error = { code, _ ->
                if (code == 11008) {
                    blackBlock.post(true)
                }
            }
        )
    }


    /**
     * 检查评论内容是否触发过滤
     */
    fun checkFriendFilter(text: String, onWarn: (Boolean) -> Unit) {
        launchRequest<Any>(
            request = { commonService.checkFriendWord(CheckWordBean(text)) },
            success = { onWarn(false) },
            error = { code, _ ->
                (code == 12010).apply {
                    if (this) {
                        hasCheck.set(true)
                    }
                    onWarn(this)
                }
            },
            showDialog = false,
            errorMsgWhitelist = listOf(12010)
        )
    }

    /**
     * 评论动态
     * */
    fun commentMood(text: String) {
        // Both a missing mood and an empty id return early, so nothing is sent before
        // openMoodDetail has run.
        val id = moodDetail.value?.id ?: return
        if (id.isNullOrEmpty()) {
            return
        }
        trackEvent("QXZT0002")
        publish(id = id, text = text, comment = true)
    }

    /**
     * 发布评论或者回复
     * */
    private fun publish(id: String, text: String, comment: Boolean) {
        launchRequest<Any>(
            request = { moodServiceView.postComment(CommentBody(id, if (comment) 1 else 2, text)) },
            success = {
                ToastUtils.showText("发布成功")
            },
            showDialog = false
        )
    }

    fun openMoodDetail(mood: MoodBean) {
        userBrief.update(mood.user)
        loadUserImagery(mood.user?.uuid)
        val id = mood.id
        // Shows the passed mood right away; a successful fetch then replaces it with the server
        // copy.
        moodDetail.update(mood)
        getMoodDetail(id)
    }

    fun likeMood() {
        val mood = moodDetail.value ?: return
        // 重复提交
        if (likeLock.getAndSet(true)) {
            return
        }
        // The request asks for the reverse of the current state: "1" likes and "2" unlikes.
        val likeState = !mood.isLike()
        launchRequest<Any>(
            request = {
                moodServiceView.likeMessage(
                    id = mood.id,
                    type = if (likeState) "1" else "2"
                )
            },
            success = {
                ContentEvents.notifyChanged(MultiContentBean(message = mood, type = 1))
            },
            showDialog = false,
            onFinish = { _, _, _ -> likeLock.set(false) }
        )
    }
}
