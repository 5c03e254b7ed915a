/*
 * Loads a topic's paged travel stories for a list screen and keeps that list in sync with like and
 * removal events. setTopic supplies the topic and the page value sent with every request. initData
 * requests the first page, and reload requests later pages using the last item's createTime and
 * heatSeq as a cursor. Each response passes through removeDuplicateStories before loadMore takes
 * it. toggleLike and removeTravelByTopic edit the current list, and itemChanged reports a changed
 * row index.
 */
package com.quanetia.xindao.travel.topic

import com.quanetia.xindao.feature.http.travelServiceView
import com.quanetia.cookielib.livedata.BaseLiveEvent
import com.quanetia.loading.EmptyConfig
import com.quanetia.xindao.entity.PageResp
import com.quanetia.xindao.entity.PageResult
import com.quanetia.xindao.entity.article.MultiContentBean
import com.quanetia.xindao.entity.travel.TravelBean
import com.quanetia.xindao.feature.base.viewmodel.ListLoadMoreVM
import com.quanetia.xindao.feature.base.viewmodel.LoadState
import com.quanetia.xindao.travel.R
import event.ContentEventBus
import app.state.LikeStatus
import collections.firstIndexedMatch

class TopicContentVM : ListLoadMoreVM<TravelBean>() {

    private var topicId = ""

    private var pageIndex = 1

    val itemChanged = BaseLiveEvent<Int>()

    /**
     * Story IDs seen since the last first-page request; they are cleared only when netRequest runs
     * without a cursor.
     */
    private val loadedIds = HashSet<String>()

    private fun removeDuplicateStories(resp: PageResp<TravelBean>?): PageResult<TravelBean>? {
        if (resp?.list.isNullOrEmpty()) {
            return resp
        }

        // 过滤重复项
        val filteredList = mutableListOf<TravelBean>()
        resp?.list?.forEach { story ->
            val id = story.storyId ?: ""
            if (loadedIds.add(id)) {
                // 只有当ID不在集合中时才添加到过滤后的列表
                filteredList.add(story)
            }
        }

        // 替换响应中的列表
        (resp?.list as? MutableList<TravelBean>)?.apply {
            // The list is rewritten only if it is a MutableList; otherwise the response keeps its
            // unfiltered list.
            clear()
            addAll(filteredList)
        }

        return resp
    }

    private fun netRequest(lastTime: Long? = null, heatSeq: Long? = null) {
        // No cursor means a first-page load, so earlier IDs must be forgotten or the fresh page
        // would be filtered against the old list.
        if (lastTime == null && heatSeq == null) {
            loadedIds.clear()
        }
        launchRequest<PageResp<TravelBean>>(
            {
                travelServiceView.topicTravels(topicId, pageIndex, heatSeq, lastTime)
            },
            {
                // True when a cursor was given, so the page is appended rather than replacing the
                // list.
                loadMore(removeDuplicateStories(it), (lastTime != null || heatSeq != null))
            },
            empty = EmptyConfig(R.drawable.ic_empty_box, "\u4f60\u6765\u505a\u7b2c\u4e00\u4e2a\u8bb2\u8ff0\u7ecf\u5386\u7684\u4eba\u5427")
        )
    }

    fun setTopic(topic: String, category: Int) {
        topicId = topic
        // category is stored as pageIndex and sent as the second argument of topicTravels.
        pageIndex = category
    }

    fun removeTravelByTopic(travel: TravelBean?) {
        if (travel == null) return
        // Only stories whose topic id, as a string, equals topicId are removed, matched by storyId
        // on its first occurrence.
        if (travel.storyTopic?.id?.toString() == topicId) {
            val removed = list.value?.firstOrNull { item ->
                item.storyId == travel.storyId
            } ?: return
            list.modify {
                it.remove(removed)
            }
        }
    }

    fun toggleLike(content: LikeStatus) {
        val match =
            list.value?.firstIndexedMatch { it.storyId == content.storyId } ?: return
        // The like is flipped only when it differs from the event, but itemChanged is posted
        // either way so the row redraws.
        if (content.isLike != match.second.isLike) {
            match.second.changeLike()
        }
        itemChanged.postValue(match.first)
    }

    override fun reload() {
        if (hasMore) {
            // If the last item has createTime 1000 and heatSeq 7, the request sends lastTime 1000
            // and heatSeq 7. An empty list sends both as null, which acts as a first-page load.
            val last = list.value?.lastOrNull()
            netRequest(last?.createTime, last?.heatSeq)
        } else {
            loadMoreState.value = LoadState.END
        }
    }

    override fun initData(showLoading: Boolean) {
        netRequest()
    }

    fun likeTravel(id: String?, type: Int, position: Int) {
        id ?: return

        launchRequest<Any>({
            travelServiceView.likeTravel(1, type, id)
        }, {
            // On success, the item now at position in the list, if any, is posted to
            // ContentEventBus.
            list.value?.getOrNull(position)?.let { item ->
                ContentEventBus.post(MultiContentBean(type = 5, story = item))
            }
        }, showDialog = false)
    }
}
