/*
 * Drives a paged resonance list. initData loads matches plus an optional recommended article into
 * _pageData and then sets dataPrepare. The UI reports page swipes through onSelectPage, which
 * updates selectedIdx and posts the visible row's id. Resonating, following and touching fire
 * change the shared row objects in place and then call selectedIdx.refresh() so observers re-read
 * the current page. User imagery is fetched lazily into a weak cache, and imageryEvent tells
 * callers to ask again.
 */
package com.quanetia.xindao.resonance

import com.quanetia.cookielib.livedata.LiveEvent
import com.quanetia.cookielib.livedata.Store
import com.quanetia.loading.LoadingConfig
import com.quanetia.loading.LoadingState
import com.quanetia.loading.LoadingStatus
import com.quanetia.util.ToastUtil
import com.quanetia.xindao.entity.follow.Followable
import com.quanetia.xindao.entity.imagery.UserImageryBean
import com.quanetia.xindao.entity.mood.MoodBean
import com.quanetia.xindao.entity.resonance.FireCommentBody
import com.quanetia.xindao.entity.resonance.FirePublishBody
import com.quanetia.xindao.entity.resonance.MatchItemBean
import com.quanetia.xindao.feature.base.viewmodel.BaseViewModel
import com.quanetia.xindao.route.event.UserRelationEvent
import com.quanetia.xindao.route.track.EventTracker
import java.util.WeakHashMap
import timber.log.Timber

class ResonanceListVM : BaseViewModel() {

    val pageData get() = _pageData

    /**
     * 回音列表返回的用户心情
     */
    val matchMood = Store<MoodBean?>()

    /**
     * Cache of imagery keyed by user uuid. Entries can vanish once a key string is no longer
     * strongly held elsewhere, and getUserImagery then simply fetches again.
     */
    private val imageryMap = WeakHashMap<String, UserImageryBean>()

    /**
     * 用户形象加载完成通知，参数为用户uuid
     */
    val imageryEvent = LiveEvent<String>()

    /**
     * 当前选择的页面
     */
    val selectedIdx = Store<Int>(0)

    /**
     * 当前选择的页面变化
     * 参数为当前选择页面的id
     */
    val visibleItem = LiveEvent<String>()

    /**
     * 当前页面用户的关注状态变化，参数为用户id
     */
    val rsnFollow = LiveEvent<String>()

    /**
     * 回音成功后通知
     */
    val followChange = LiveEvent<Boolean>()

    /**
     * 列表数据已准备好
     */
    val dataPrepare = Store<Boolean>()

    /**
     * Stays null until initData succeeds, so every reader of pageData does nothing before then.
     */
    private var _pageData: List<MatchItemBean>? = null

    fun initData() {
        val fireLoading = LoadingConfig(loadingText = "正在接收来自彼岸的回音", dialogPath = "resonance/fire_big.svga")
        launchRequest({
            resonanceService.getResonanceList()
        }, success = {
            matchMood.update(it?.userMessage)
            val list = arrayListOf<MatchItemBean>()
            it?.list?.forEach { match ->
                list.add(MatchItemBean(1, match, null))
            }
            it?.recommendArticle?.let { recommend ->
                val idx = if (list.size > 1) 2 else list.size
                list.add(idx, MatchItemBean(2, null, recommend))
            }
            if (list.isEmpty()) {
                loadingState.update(LoadingState(LoadingStatus.EMPTY))
            }
            _pageData = list
            dataPrepare.update(true)
        }, loading = fireLoading)
    }

    fun onSelectPage(index: Int) {
        selectedIdx.update(index)
        // An out-of-range index, or a call before data has loaded, only updates selectedIdx.
        pageData?.getOrNull(index)?.let {
            visibleItem.post(it.id)
        }
    }

    fun getUserImagery(uuid: String?): UserImageryBean? {
        if (uuid == null) return null
        // A cache hit is returned at once. On a miss, a request starts and null is returned;
        // imageryEvent later carries the uuid so the caller can call again and hit the cache. Each
        // miss before the response arrives starts another request.
        var imageryBean = imageryMap[uuid]
        if (imageryBean == null) {
            launchRequest({
                imageryService.getUserImageryList(uuid)
            }, success = { result ->
                if (result != null) {
                    imageryMap[uuid] = result
                    imageryEvent.post(uuid)
                }
            }, showToast = false)
        }
        return imageryBean
    }

    /**
     * 回音匹配 || 取消
     */
    fun resonantMood(matchId: String) {
        val item = pageData?.firstOrNull { it.matchInfo?.matchId == matchId }
        val user = item?.message?.user
        // A row whose user is already followed acts as a toggle-off: followUser runs and followed
        // is reset to 0. Otherwise, including when no row has this matchId, the resonance is
        // submitted.
        if (item != null && user?.followed == 1) {
            launchRequest({
                followService.followUser(2, item.message?.user?.id ?: "")
            }, success = {
                item.message?.user?.followed = 0
                selectedIdx.refresh()
            }, showToast = false)
        } else {
            launchRequest({
                resonanceService.submitResonance(matchId)
            }, success = {
                item?.matchInfo?.apply {
                    // On success, the row is flagged for the reveal animation and marked followed,
                    // the new relation is broadcast keyed by uuid, and followChange fires.
                    likeFollowing = 1
                    animReveal = true
                }
                item?.message?.user?.followed = 1
                //建立匹配成功，通知新的关系链
                item?.message?.user?.let { matchedUser -> UserRelationEvent.changed().post(mapOf(Pair(matchedUser.uuid ?: "", matchedUser))) }

                selectedIdx.refresh()
                followChange.post(true)
            }, showToast = false)
        }

    }

    /**
     * 提交回音评论
     */
    fun submitCommentText(body: FireCommentBody) {
        launchRequest({
            resonanceService.submitFireComment(body)
        }, success = {
            Timber.d("submitCommentText:: " + it?.content)
            ToastUtil.show("你的温暖共鸣已发出")
            EventTracker.track("GMJM0019")
        }, showToast = false)
    }

    fun updateFollow(map: Map<String, Followable>?) {
        if (map == null) return
        // Only rows whose user id is non-empty and present in the map are touched; several rows of
        // the same user are all updated.
        val changedItems = pageData?.filter {
            val uid = it.message?.user?.id
            !uid.isNullOrEmpty() && map.containsKey(uid)
        }

        val position = selectedIdx.value
        val curFire = pageData?.getOrNull(position)
        var isCurFireFollowChange = false
        changedItems?.forEach {
            it.message?.let { message ->
                val uid = message.user!!.id!!
                message.user?.followed = map[uid]?.followed ?: -1
                message.user?.beFollowed = map[uid]?.beFollowed ?: -1
                if (curFire?.message?.user?.id == uid) {
                    isCurFireFollowChange = true
                }
            }
        }

        // rsnFollow fires only when the user on the currently selected page was among the changed
        // rows.
        if (isCurFireFollowChange) {
            rsnFollow.post(curFire?.message?.user?.id)
        }
    }

    /**
     * 点水成烟
     */
    fun submitFireText(
        body: FirePublishBody,
        onResult: ((success: Boolean, msg: String?) -> Unit)? = null
    ) {
        launchRequest({
            resonanceService.touchFire(body)
        }, success = {
            onResult?.let { cb -> cb(true, null) }
            val idx = pageData?.indexOfFirst { it.matchInfo?.matchId == body.matchId }
            val currentItem = pageData?.getOrNull(idx ?: 0)
            currentItem?.matchInfo?.apply {
                // The row is found by body.matchId. If none matches, indexOfFirst gives -1,
                // getOrNull returns null and no row changes, although onResult has already
                // reported success.
                touchFireFlag = 1
                touchFireText = it?.content
                animReveal = true
            }
            selectedIdx.refresh()
        }, showToast = false, onFinish = { code, msg, data ->
            if (code == 12010) {
                // Only code 12010, also listed in errorMsgWhitelist, reports failure: a non-empty
                // map payload's content string goes to onResult as false. Other failures never
                // call onResult.
                if (data is Map<*, *>) {
                    if (data.isNotEmpty()) {
                        val message = data["content"] as? String
                        onResult?.let { cb -> cb(false, message) }
                    }
                }
            }
        }, errorMsgWhitelist = arrayListOf(12010))
    }
}
