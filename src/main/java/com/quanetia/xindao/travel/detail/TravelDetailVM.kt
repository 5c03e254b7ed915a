package com.quanetia.xindao.travel.detail

import com.quanetia.cookielib.livedata.Store
import com.quanetia.xindao.entity.island.PublishCommentBody
import com.quanetia.xindao.entity.travel.TravelBean
import com.quanetia.xindao.entity.travel.TravelGraphBean
import com.quanetia.xindao.feature.base.viewmodel.BaseViewModel

/**
 * 往事详情: the story (travelLive), the page being read (graphLive, pagination) and the actions of
 * the detail screen, each through the requests and modifiers of this package.
 */
class TravelDetailVM : BaseViewModel() {

    val travelLive = Store<TravelBean>()

    val graphLive = Store<TravelGraphBean>()

    /** Index of the page being read. */
    val pagination = Store<Int>()

    val commentPanel = Store<Boolean>()

    val replyEvent = Store<Boolean>()

    val tabIndex = Store<Int>()

    /** Comment order: true lists replies first (the bottom bar's stored sort flag). */
    val sortReply = Store<Boolean>()

    fun loadTravel(storyId: String) {
        launchRequest({ entryData(storyId) }, success = { travel ->
            travel ?: return@launchRequest
            travelLive.update(travel)
            selectPage(0)
        })
    }

    fun selectPage(index: Int) {
        travelLive.value?.list?.getOrNull(index)?.let { graphLive.update(it) }
        pagination.update(index)
    }

    /** True once the reader stands on the story's last page, where the end menu shows. */
    fun hasMore(page: Int?): Boolean {
        val size = travelLive.value?.list?.size ?: return false
        return page != null && page >= size - 1
    }

    fun updateFollow(follow: Int) {
        val userId = travelLive.value?.user?.id ?: return
        launchRequest({ followUser(follow, userId) }, success = {
            travelLive.modify(FollowModifier(follow))
        })
    }

    fun toggleLike() {
        val travel = travelLive.value ?: return
        val storyId = travel.storyId ?: return
        launchRequest({ like(if (travel.isLike) 2 else 1, storyId) }, success = {
            travelLive.modify(LikeModifier)
        })
    }

    fun selectTab(index: Int) = tabIndex.update(index)

    fun updateSort(reply: Boolean) = sortReply.update(reply)

    /** Publishes a comment on the page being read; [onSent] runs once it is saved. */
    fun checkText(content: String, onSent: () -> Unit) {
        val storyId = travelLive.value?.storyId ?: return
        val body = PublishCommentBody(content = content, level = 1, venueId = storyId, textData = graphLive.value?.id)
        launchRequest({ publishComment(body) }, success = {
            travelLive.modify(ReplyCounterModifier)
            onSent()
        })
    }
}
