/*
 * Holds the state of one night-talk screen in observable Stores: the talk detail, the question and
 * answer records, the waiting count and the two eggs shown with it. loadTalkDetail sets talkId,
 * which every later request reads, so it has to run first. loadChatList fetches records after the
 * latest handled timestamp and either appends them or, when the server's last question is the same
 * one still running, only posts it to updateLast. Sending danmaku, posting questions, loading the
 * list and loading bullets each use their own AtomicBoolean to drop calls that overlap a running
 * request.
 */
package com.quanetia.xindao.nighttalk

import com.quanetia.cookielib.livedata.BaseLiveEvent
import com.quanetia.cookielib.livedata.Store
import com.quanetia.util.ToastUtils
import com.quanetia.xindao.entity.egg.EggModelBean
import com.quanetia.xindao.entity.nighttalk.NightTalkDanmakuBody
import com.quanetia.xindao.entity.nighttalk.NightTalkInfoBean
import com.quanetia.xindao.entity.nighttalk.NightTalkLikeMeta
import com.quanetia.xindao.entity.nighttalk.NightTalkRecordBean
import com.quanetia.xindao.entity.nighttalk.NightTalkRecordResp
import com.quanetia.xindao.route.util.logEvent
import timber.log.Timber
import java.util.concurrent.atomic.AtomicBoolean

class NightTalkVM : InputEventVM() {

    /**
     * Set by loadTalkDetail; reading it before that call throws
     * UninitializedPropertyAccessException.
     */
    lateinit var talkId: String

    val talkDetail = Store<NightTalkInfoBean?>()

    val recordList = Store<List<NightTalkRecordBean>>()

    /**
     * Filled from getChatList; postQuestion reloads the list only when this is below 1, and null
     * counts as 0.
     */
    val waitingAmount = Store<Int?>()

    /**
     * loadTalkDetail fills this and secondEgg only while they are null, so a later detail load
     * keeps mood and behavior set by handleEggData.
     */
    val firstEgg = Store<EggModelBean?>()

    val secondEgg = Store<EggModelBean?>()

    /**
     * With an AGREE behavior, both eggs get the new mood but only the egg whose eggId matches
     * talkEgg gets the behavior. Otherwise only the matching egg gets the mood, and an id matching
     * neither egg falls to secondEgg. A null talkEgg does nothing.
     */
    private fun updateEggBehavior(talkEgg: EggModelBean?, mood: String, behavior: String?) {
        talkEgg ?: return
        if (behavior?.contains("AGREE") == true) {
            firstEgg.update {
                if (firstEgg.value?.eggId == talkEgg.eggId) {
                    this?.behavior = behavior
                }
                this?.moodType = mood
            }
            secondEgg.update {
                if (secondEgg.value?.eggId == talkEgg.eggId) {
                    this?.behavior = behavior
                }
                this?.moodType = mood
            }
        } else {
            if (firstEgg.value?.eggId == talkEgg.eggId) {
                firstEgg.update { this?.moodType = mood }
            } else {
                secondEgg.update { this?.moodType = mood }
            }
        }
    }

    /**
     * Carries one record whose content changed in place, so the view can redraw that item without
     * recordList being replaced.
     */
    val updateLast = BaseLiveEvent<NightTalkRecordBean>()
    val timeTicket = BaseLiveEvent<Boolean>()

    /**
     * Each lock is taken with getAndSet(true), so a second call returns at once while a request
     * runs; the request's onCompletion clears the lock.
     */
    private val loadLock = AtomicBoolean()

    private val askLock = AtomicBoolean()

    private val commentLock = AtomicBoolean()

    private val bulletLock = AtomicBoolean()

    /**
     * Set when the first chat load finds the activity already ended; nothing in this class resets
     * it.
     */
    var entryEnd: Boolean = false

    /**
     * Gives each record the like meta with the same questionId. If several metas share an id, the
     * first one wins, and records with no match keep their current likeInfo.
     */
    @Synchronized
    private fun bindLikes(
        newList: MutableList<NightTalkRecordBean>,
        likes: List<NightTalkLikeMeta>
    ) {
        newList.forEach {
            likes.find { item ->
                item.questionId == it.questionId
            }?.let { meta ->
                it.likeInfo = meta
            }
        }
    }

    /**
     * Returns the largest handleTimestamp among HANDLED records, counting every other record as 0,
     * or null when the list is unset or empty. Example: HANDLED 100, RUNNING 300, HANDLED 200
     * gives 200. A list with no HANDLED record gives 0, not null.
     */
    private fun getLastHandleTime(): Long? {
        val list = recordList.value ?: return null
        if (list.isEmpty()) return null
        return list.first().let { first ->
            val fTime = if (first.handleStatus == "HANDLED") first.handleTimestamp else 0L
            list.subList(1, list.size).fold(fTime) { acc, info ->
                val handTime = if (info.handleStatus == "HANDLED") info.handleTimestamp else 0L
                if (acc < handTime) handTime else acc
            }
        }
    }

    private fun applyRecordResp(resp: NightTalkRecordResp) {
        val list = ArrayList(resp.records ?: listOf())
        // The copy holds the same record objects as resp.records, so likes bound here are still on
        // them when the sorted list is stored.
        if (resp.likes?.isNotEmpty() == true && list.isNotEmpty()) {
            bindLikes(list, resp.likes!!)
        }
        recordList.setEvent(resp.records?.sortedBy { it.handleTimestamp } as? MutableList<NightTalkRecordBean>)
    }

    /**
     * On success it clears the danmaku draft, signals sendSuccess and resets the input.
     * commentLock is released whether the request succeeds or fails.
     */
    fun sendDanmaku(content: String) {
        if (commentLock.getAndSet(true)) return
        val body = NightTalkDanmakuBody(talkId, content)
        request({ eggService.postDanmaku(body) }, onSuccess = {
            setDanmakuDraft(null)
            sendSuccess.post(true)
            resetInput(0)
            logEvent("YHH0002")
        }, showLoading = false, onCompletion = { commentLock.set(false) })
    }

    /**
     * On success it clears the question draft and resets the input. It reloads the chat list only
     * when nothing is waiting, then shows a toast and reloads the talk detail.
     */
    fun postQuestion(content: String) {
        if (askLock.getAndSet(true)) return
        request(requestBlock = { eggService.postQuestion(talkId, content) },
            onSuccess = {
                // 重置输入框
                setQuestionDraft(null)
                sendSuccess.post(true)
                resetInput(0)
                if ((waitingAmount.value ?: 0) < 1) {
                    // 有新的问题，刷新列表。
                    loadChatList()
                }
                ToastUtils.toastMsg("\u63d0\u95ee\u6210\u529f\uff0c\u7b49\u5f85\u86cb\u4ed4\u56de\u7b54")
                loadTalkDetail(talkId)
                logEvent("YHH0001")
            },
            showLoading = false,
            onCompletion = { askLock.set(false) })
    }

    /**
     * Clears behavior on the egg whose id matches talkEgg. Any other id, including one that
     * matches neither egg, clears secondEgg.
     */
    fun resetEgg(talkEgg: EggModelBean?) {
        talkEgg ?: return
        if (firstEgg.value?.eggId == talkEgg.eggId) {
            firstEgg
        } else {
            secondEgg
        }.update { this?.behavior = null }
    }

    fun loadTalkDetail(id: String) {
        // talkId is stored before the request, so other calls use this id even if the request
        // fails.
        this.talkId = id
        request(
            requestBlock = { eggService.getTalkInfo(id) },
            onSuccess = {
                if (firstEgg.value == null) {
                    firstEgg.value = it?.eggs?.firstOrNull()
                }
                if (secondEgg.value == null) {
                    secondEgg.value = it?.eggs?.getOrNull(1)
                }
                talkDetail.value = it
                updateMusicType(it?.musicType)
            }
        )
    }

    /**
     * When data contains AGREE, it is split on '-': the part containing AGREE becomes the behavior
     * and any other part the mood, with later parts overwriting earlier ones. Example:
     * "HAPPY-AGREE_X" gives mood HAPPY and behavior AGREE_X, while "SAD" goes through whole as the
     * mood with no behavior.
     */
    fun handleEggData(talkEgg: EggModelBean?, data: String) {
        if (data.contains("AGREE")) {
            val arr = data.split("-")
            var (mood, behavior) = "" to ""
            arr.forEach {
                if (it.contains("AGREE")) {
                    behavior = it
                } else {
                    mood = it
                }
            }
            updateEggBehavior(talkEgg, mood, behavior)
        } else {
            updateEggBehavior(talkEgg, data, null)
        }
    }

    /**
     * contentPos 0 targets the question, and 1 and 2 target the first and second answer. likeType
     * is 0 to unlike when the user already likes the item, else 1. Any other position, or a
     * missing id, sends no request.
     */
    fun toggleLike(contentPos: Int, itemData: NightTalkRecordBean?) {
        var (typeId, typeName, likeType) = Triple<String?, String, Int>(null, "", 1)
        when (contentPos) {
            0 -> {
                typeId = itemData?.questionId
                typeName = "QUESTION"
                likeType = if (itemData?.likeInfo?.isUserLike == 1) 0 else 1
            }
            1 -> {
                typeId = itemData?.answers?.firstOrNull()?.answerId
                typeName = "ANSWER"
                likeType = if (itemData?.likeInfo?.answers?.firstOrNull()?.isUserLike == 1) 0 else 1
            }
            2 -> {
                typeId = itemData?.answers?.getOrNull(1)?.answerId
                typeName = "ANSWER"
                likeType = if (itemData?.likeInfo?.answers?.getOrNull(1)?.isUserLike == 1) 0 else 1
            }
        }
        typeId ?: return
        // On success it finds the record in the current list by questionId. The local count
        // changes only when the stored state differs from likeType, so a repeated response doesn't
        // count twice. updateLast then redraws that record.
        request(requestBlock = { eggService.likeContent(typeId, typeName, likeType) }, onSuccess = {
            val itemExist =
                recordList.value?.firstOrNull { record -> record.questionId == itemData?.questionId }
                    ?: return@request
            when (contentPos) {
                0 -> {
                    if (itemExist.likeInfo?.isUserLike != likeType) {
                        itemExist.likeInfo?.apply {
                            isUserLike = likeType
                            likeCount =
                                if (likeType == 1) likeCount.plus(1) else likeCount.minus(1)
                                    .coerceAtLeast(0)
                        }
                        updateLast.post(itemExist)
                    }
                    logEvent("YHH0003")
                }
                1, 2 -> {
                    // Reads the answer meta from the stored record, which can be a different
                    // object than the one held by itemData.
                    val likeAnser = if (contentPos == 1) {
                        itemExist.likeInfo?.answers?.firstOrNull()
                    } else {
                        itemExist.likeInfo?.answers?.getOrNull(1)
                    }
                    if (likeType != likeAnser?.isUserLike) {
                        likeAnser?.apply {
                            isUserLike = likeType
                            likeCount =
                                if (likeType == 1) likeCount.plus(1) else likeCount.minus(1)
                                    .coerceAtLeast(0)
                        }
                        updateLast.post(itemExist)
                    }
                    logEvent("YHH0004")
                }
            }
        }, showLoading = false)
    }

    /**
     * Fetches 10 danmaku in descending order and passes the first id of that list to
     * updateLastBulletId.
     */
    fun loadBullet() {
        if (bulletLock.getAndSet(true)) return
        request(requestBlock = { eggService.getDanmakuList(talkId, null, 10, "DESC") },
            onSuccess = {
                it?.list?.firstOrNull()?.id.let { rid ->
                    updateLastBulletId(rid)
                }
                bulletList.value = it?.list?.toList()
            },
            showLoading = false,
            onCompletion = { bulletLock.set(false) })
    }

    fun loadChatList() {
        if (loadLock.getAndSet(true)) return
        // The cursor is read before the request; null means no handled time is known yet, and the
        // first-entry branch relies on that.
        val lastHandTime = getLastHandleTime()
        request(requestBlock = { eggService.getChatList(talkId, lastHandTime) }, onSuccess = {
            if (it == null || it.activityId != talkId) {
                return@request
            }
            waitingAmount.value = it.waitingCount
            // 第一次进入清空一切缓存 重新添加
            if (lastHandTime == null && (it.activityStatus == "END")) {
                entryEnd = true
                applyRecordResp(it)
            } else {
                val list = ArrayList(recordList.value ?: listOf())
                // Only the last local record is checked; if it is HANDLED, there is no pending
                // question to compare.
                val firstUnHandleItem = if (!list.isNullOrEmpty()) {
                    if (list.last().handleStatus == "HANDLED") {
                        null
                    } else {
                        list.last()
                    }
                } else {
                    null
                }
                // 服务端返回的最后一条提问信息 是否相等 状态为执行中
                val lastRecord = it.records?.lastOrNull()
                // True when the local and server last records are the same question and both are
                // still RUNNING. Example: local Q7 RUNNING with server Q7 RUNNING posts the server
                // copy to updateLast, while server Q7 HANDLED appends it instead.
                val eqRes = firstUnHandleItem != null &&
                        firstUnHandleItem.questionId == lastRecord?.questionId
                        && firstUnHandleItem.handleStatus == "RUNNING"
                        && lastRecord?.handleStatus == "RUNNING"
                Timber.d("updateLast:notRunning-${!eqRes} ")
                // 最后一条内容有新的回答/新的问题
                if (!eqRes) {
                    list.addAll(it.records ?: listOf())
                    if (it.likes?.isNotEmpty() == true) {
                        // Bound after appending, so matching records already in the list also get
                        // likeInfo from this response.
                        bindLikes(list, it.likes!!)
                    }
                    recordList.value = list
                } else {
                    updateLast.post(lastRecord)
                }
            }
            if (talkDetail.value != null && talkDetail.value?.activityStatus != it.activityStatus) {
                talkDetail.update { this?.activityStatus = it.activityStatus }
            }
        }, onCompletion = {
            loadLock.set(false)
        })
    }

    /**
     * Reports the online state with no loading indicator and no error message, and ignores the
     * result.
     */
    fun updateOnline(stat: String) {
        request(
            requestBlock = { eggService.updateOnline(talkId, stat) },
            showLoading = false,
            showErrorMsg = false
        )
    }

    fun afterShare() {
        request(requestBlock = { eggService.afterShare(talkId) }, onSuccess = {
            talkDetail.value?.questionTimestamp?.run {
                talkDetail.update { this?.questionTimestamp = null }
            }
        }, showLoading = false)
    }
}
