/*
 * ViewModel for a multi-page travel story editor: travelStore holds one TravelBean whose page list
 * is edited in place, and selectPage mirrors the chosen page into curGraph, hasNext and pageIdx.
 * nextPage events tell the UI which page to show. Edits made through modifyGraph are saved as a
 * draft under "travel_saved_text", and initWithTopic and initTravel read that draft back. submit
 * renumbers the pages, builds a TravelBody and either adds or updates the story, depending on
 * whether storyId is empty.
 */
package com.quanetia.xindao.travel.editor

import com.quanetia.xindao.feature.http.travelServiceView
import collections.firstIndexedMatch
import com.quanetia.cookielib.livedata.BaseLiveEvent
import com.quanetia.cookielib.livedata.Store
import com.quanetia.loading.LoadingConfig
import com.quanetia.storage.getUserClass
import com.quanetia.storage.putUserLogged
import com.quanetia.util.DeviceUuid
import com.quanetia.util.ToastUtils
import com.quanetia.xindao.entity.article.MultiContentBean
import com.quanetia.xindao.entity.topic.TopicBean
import com.quanetia.xindao.entity.travel.TravelBean
import com.quanetia.xindao.entity.travel.TravelBody
import com.quanetia.xindao.entity.travel.TravelGraphBean
import com.quanetia.xindao.feature.base.viewmodel.BaseViewModel
import com.quanetia.xindao.route.util.logEvent
import texts.ForbiddenWords
import app.state.SettingsManager
import state.StateEvent

class TravelEditorVM : BaseViewModel() {

    /**
     * Starts with an empty ArrayList; insertPage, removePage and initWithTopic cast list to
     * ArrayList, so any bean put into this store needs a mutable ArrayList list.
     */
    val travelStore = Store(
        TravelBean(
            null,
            list = arrayListOf(),
        )
    )
    val travelBean get() = travelStore.value

    /**
     * The page currently being edited; modifyGraph only changes this page.
     */
    val curGraph = Store<TravelGraphBean>()

    val hasNext = Store<Boolean>()

    val nextPage = BaseLiveEvent<Int>()

    val publishSuc = Store<Boolean>()

    val blockPic = BaseLiveEvent<String>()

    val keyboard = Store<Int>()

    /**
     * Server ids of removed pages; they are sent as delIds only when updating an existing story.
     */
    private val delList by lazy { ArrayList<String>() }

    val pageIdx = Store(0)

    fun initTravel(travelId: String?, graph: String?) {
        // New stories have no travelId, so no server request is made.
        if (travelId.isNullOrEmpty()) {
            return
        }
        launchRequest(request = {
            travelServiceView.getTravelUpdateInfo(travelId)
        }, success = {
            it?.run {
                // prefer the locally saved draft when it belongs to the same travel
                val saveTravel = getUserClass("travel_saved_text", TravelBean::class.java)
                // The saved draft wins only if its storyId matches and it has pages; for example,
                // a draft for another story falls back to the server copy.
                val find = saveTravel?.storyId == travelId && !saveTravel.list.isNullOrEmpty()
                travelStore.update(if (find) saveTravel!! else it)
                // When a page code is given, the index of the first page with that code (first of
                // the match) is posted so the UI jumps to it.
                if (!graph.isNullOrEmpty()) {
                    (if (find) saveTravel!! else this).list?.firstIndexedMatch { iit ->
                        iit.code == graph
                    }?.let {
                        nextPage.post(it.first)
                    }
                }
            }
        })
    }

    fun insertPage(index: Int) {
        // The new page goes right after index; index 2 inserts at 3 with seq 2, and submit
        // renumbers seq later.
        val next = index + 1
        travelStore.modify {
            (it.list as ArrayList<TravelGraphBean>).add(
                next,
                TravelGraphBean(
                    null,
                    code = DeviceUuid.instance.randomUuid(),
                    seq = index
                )
            )
        }
        nextPage.send(next)
    }

    fun selectPage(index: Int) {
        travelBean?.list?.getOrNull(index)?.apply {
            curGraph.update(this)
        }
        // With 3 pages, index 1 gives hasNext true and index 2 gives false.
        hasNext.update(index < (travelBean?.list?.size ?: 0) - 1)
        pageIdx.update(index)
    }

    fun checkContent(): Boolean {
        // Every page needs more than 10 characters and a lineLength of at most 120; the first
        // failing page gets a toast, the UI moves to it, and the check stops.
        travelBean?.list?.forEachIndexed { idx, graph ->
            val size = graph.content?.length ?: 0
            if (size <= 10) {
                ToastUtils.showText("这段内容太少啦")
                nextPage.post(idx)
                return false
            }
            if ((graph.content?.lineLength() ?: 0) > 120) {
                ToastUtils.showText("这段字数太多啦")
                nextPage.post(idx)
                return false
            }
        }
        // The total length must also exceed 100; three pages of 30 characters (90) fail, and an
        // empty or null list always ends at the final toast.
        travelBean?.list?.run {
            val max = fold(0) { acc, graph ->
                acc + (graph.content?.length ?: 0)
            }
            if (max > 100) {
                return true
            }
        }
        ToastUtils.showText("内容太简短啦，再补充一些吧")
        return false
    }

    fun removePage(index: Int) {
        // The id is recorded before removal so the server can delete that page on update.
        travelBean?.list?.getOrNull(index)?.apply {
            if (!id.isNullOrEmpty()) {
                delList.add(id!!)
            }
        }
        val size = travelBean?.list?.size ?: 0
        // isLast is computed before removal; removing index 3 of 4 pages posts 2, otherwise the
        // same index is posted.
        val isLast = (index == size - 1)
        travelStore.modify {
            (it.list as ArrayList<TravelGraphBean>).removeAt(index)
        }
        nextPage.post(if (isLast) index - 1 else index)
    }

    fun submit() {
        val publish = isPublish()
        // Publishing sends the topic id and no storyId or delIds; updating sends storyId and
        // delIds and no topic id.
        val storyId = if (publish) null else travelBean?.storyId ?: ""
        val storyTopicId = if (publish) travelBean?.storyTopic?.id?.toString() ?: "" else null
        val delIds = if (publish) null else delList
        val contentTags = travelBean?.contentTagIds ?: emptyList()
        val graphs = mutableListOf<TravelGraphBean>()
        // The return exits submit itself, so no request is sent once a picture has checkResult 0;
        // pages before it have already been renumbered.
        travelBean?.list?.forEachIndexed { index, graph ->
            if (graph.picture?.checkResult == 0) {
                ToastUtils.showText("图片中含有违规内容")
                return
            }
            // seq is rewritten to the list position, so inserted and removed pages end up with a
            // continuous order.
            graph.seq = index
            graph.pictureKey = graph.picture?.pictureKey
            graphs.add(graph)
        }
        val body = TravelBody(
            contentTagIds = contentTags,
            list = graphs,
            storyTopicId = storyTopicId,
            storyId = storyId,
            delIds = delIds
        )
        launchRequest(request = {
            if (isPublish()) {
                travelServiceView.addTravel(body)
            } else {
                travelServiceView.updateTravel(body)
            }
        }, success = {
            ToastUtils.showText("发布成功")
            publishSuc.update(true)
            val trigger = if (storyId.isNullOrEmpty()) 1 else 2
            SettingsManager.stateEvent().post(StateEvent(storyId, 5, needUpdate = false, storyTopicId))
            SettingsManager.contentEvent().post(trigger to MultiContentBean(type = 5, story = travelBean))
            logEvent("GSBJQ0004")
        }, loading = LoadingConfig(ForbiddenWords.SUBMIT_MOOD.message()), delay = 800L,
            onFinish = { code, _, data ->
                // picture rejected by the content check: report its key
                if ((code == 10001 || code == 11007)
                    && data is Map<*, *>
                ) {
                    // For codes 10001 or 11007 with a non-empty map, pictureKey is posted to
                    // blockPic; a non-string value posts null.
                    if (data.isNotEmpty()) {
                        val picKey = data["pictureKey"] as? String
                        blockPic.post(picKey)
                    }
                }
            })
    }

    fun modifyGraph(code: String?, transform: TravelGraphBean.() -> Unit) {
        // Edits apply only when code matches the current page; each edit saves the whole
        // travelBean as the draft.
        if (curGraph.value != null && curGraph.value?.code == code) {
            curGraph.modify(transform)
            putUserLogged("travel_saved_text", travelBean)
        }
    }

    var isCheckFriend = false

    fun initWithTopic(topic: TopicBean, travelId: String? = null, graph: String? = null) {
        if (travelId.isNullOrEmpty()) {
            val saveTravel = getUserClass("travel_saved_text", TravelBean::class.java)
            // With no travelId, a draft for the same topic with pages is restored; otherwise the
            // bean gets the topic and one blank page with seq 0.
            if (saveTravel?.storyTopic?.id == topic.id && !saveTravel?.list.isNullOrEmpty()) {
                travelStore.update(saveTravel)
                initTravel(travelId, graph)
                return
            }
            travelStore.modify {
                it.storyId = travelId
                it.storyTopic = topic
                if (travelId.isNullOrEmpty()) {
                    (it.list as ArrayList<TravelGraphBean>).add(
                        TravelGraphBean(null, code = DeviceUuid.instance.randomUuid(), seq = 0)
                    )
                }
            }
        } else {
            travelStore.modify {
                it.storyId = travelId
                it.storyTopic = topic
            }
        }
        initTravel(travelId, graph)
    }

    fun isPublish(): Boolean {
        // A null or empty storyId means a new publication rather than an update.
        return travelBean?.storyId.isNullOrEmpty()
    }

    fun isFirstPageFilled(): Boolean {
        // True when there is more than one page or the last page has content.
        return (travelBean?.list?.size ?: 0) > 1
                || !travelBean?.list?.lastOrNull()?.content.isNullOrEmpty()
    }
}
