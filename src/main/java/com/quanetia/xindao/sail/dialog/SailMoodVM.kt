/*
 * Holds the state for one sail member's mood dialog: loadMember stores the member in userBrief,
 * then loads their imagery and the detail of their first latest mood into the stores. likeMood
 * reads moodDetail and commentLatestMood reads userBrief, so both return without a request until
 * loadMember has filled them. checkFriendFilter answers through its callback and flags hasCheck
 * when the word filter hits.
 */
package com.quanetia.xindao.sail.dialog

import com.quanetia.cookielib.livedata.BaseLiveEvent
import com.quanetia.cookielib.livedata.Store
import com.quanetia.xindao.entity.CheckWordBean
import com.quanetia.xindao.entity.article.MultiContentBean
import com.quanetia.xindao.entity.imagery.UserImageryBean
import com.quanetia.xindao.entity.mood.CommentBody
import com.quanetia.xindao.entity.mood.MoodBean
import com.quanetia.xindao.entity.sail.SailMemberBean
import com.quanetia.xindao.feature.base.viewmodel.BaseViewModel
import com.quanetia.xindao.route.service.cache.ImageryCache
import com.quanetia.xindao.route.util.logEvent
import app.state.SettingsManager
import java.util.concurrent.atomic.AtomicBoolean

class SailMoodVM : BaseViewModel() {

    val userImagery = Store<UserImageryBean>()

    val userBrief = Store<SailMemberBean>()

    /**
     * Set to true when checkFriendFilter gets error code 12010; nothing in this class resets it.
     */
    val hasCheck = AtomicBoolean()

    val moodDetail = Store<MoodBean>()

    /**
     * Fired with true when fetching the mood detail fails with code 11008.
     */
    val blackBlock = BaseLiveEvent<Boolean>()


    private fun fetchMoodDetail(id: String?) {
        id ?: return
        if (id.isEmpty()) return

        launchRequest({
            moodService.getMood(id)
        }, {
            moodDetail.update(it)
        }, error = { code, _ ->
            // 11008: the mood's author is blocked
            if (code == 11008) {
                blackBlock.sendEvent(true)
            }
        })
    }

    private fun postComment(id: String, text: String, comment: Boolean) {
        // The comment flag maps to type 1 when true and 2 when false.
        val body = CommentBody(id, if (comment) 1 else 2, text)
        launchRequest({
            moodService.postComment(body)
        }, PublishSuccessToast, showDialog = false)
    }

    /**
     * Held while a like request is in flight, so repeated taps send only one request.
     */
    private val likeLock = AtomicBoolean()


    private fun fetchUserImagery(id: String?) {
        id ?: return
        if (id.isEmpty()) return
        ImageryCache.getUserImagery(id, onSuc = {
            userImagery.update(it)
        })
    }

    fun checkFriendFilter(text: String, onWarn: (warn: Boolean) -> Unit) {
        launchRequest({
            commonService.checkFriendWord(CheckWordBean(text))
        }, {
            onWarn.invoke(false)
        }, error = { filterCode, _ ->
            // 12010: the text hit the word filter
            val warn = filterCode == 12010
            if (warn) {
                hasCheck.set(true)
            }
            onWarn.invoke(warn)
        }, showDialog = false, errorMsgWhitelist = listOf(12010))
    }

    fun commentLatestMood(text: String) {
        val id = userBrief.value?.latestMoodList?.firstOrNull()?.id
        // Returns silently when the member has no latest mood.
        if (id.isNullOrEmpty()) return
        logEvent("QXZT0002")
        postComment(id, text, true)
    }

    fun loadMember(user: SailMemberBean) {
        userBrief.update(user)
        fetchUserImagery(user.uuid)
        val id = user.latestMoodList?.firstOrNull()?.id
        fetchMoodDetail(id)
    }

    fun likeMood() {
        val bean = moodDetail.value ?: return
        // getAndSet returns the old value, so true means a request is already running and this tap
        // is dropped.
        if (likeLock.getAndSet(true)) return

        val willLike = !bean.isLike()
        launchRequest({
            // For example, a mood that is not yet liked sends "1", and a liked one sends "2".
            val value = if (willLike) "1" else "2"
            moodService.likeMessage(bean.id, value)
        }, {
            // On success, passes the mood to SettingsManager.openContent with type 1; the onFinish
            // callback below clears likeLock.
            SettingsManager.openContent(MultiContentBean(message = bean, type = 1))
        }, showDialog = false, onFinish = { _, _, _ ->
            likeLock.set(false)
        })
    }
}
