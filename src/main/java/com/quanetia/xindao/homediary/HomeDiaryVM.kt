/*
 * Drives a paged list of moods for the home diary screen, tracks which mood is current, and pushes
 * guide, jump and draw updates to the UI. getList loads the first page, prepends newer items at
 * the head, or appends the next page, and selectMood then sets curIndex, curMood and curDrawInfo
 * together. checkDrawGuide shares netLock and guideType with getList: a guide check made while a
 * request is running is stored and replayed once the list arrives. The other methods patch the
 * loaded list in place after edits, deletions, draw results and retries, keeping curIndex on the
 * same mood.
 */
package com.quanetia.xindao.homediary

import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import com.quanetia.cookielib.isSameDay
import com.quanetia.cookielib.livedata.LiveEvent
import com.quanetia.cookielib.livedata.Store
import com.quanetia.loading.EmptyConfig
import com.quanetia.storage.putSticky
import com.quanetia.xindao.entity.furniture.BalanceAmount
import com.quanetia.xindao.entity.mood.MoodBean
import com.quanetia.xindao.entity.visualize.DrawResultBean
import com.quanetia.xindao.entity.visualize.MoodVslDrawBean
import com.quanetia.xindao.entity.visualize.VslConfInfoBean
import com.quanetia.xindao.feature.base.utils.toLoadMoreState
import com.quanetia.xindao.feature.base.viewmodel.ListLoadMoreVM
import com.quanetia.xindao.feature.base.viewmodel.LoadState
import com.quanetia.xindao.feature.http.getMoodServiceView
import com.quanetia.xindao.feature.http.getVisualizeServiceView
import com.quanetia.xindao.route.util.getAppKodein
import com.quanetia.xindao.route.util.getTimeProvider2
import com.quanetia.xindao.route.util.getUserInfo
import org.kodein.di.instance
import collections.firstIndexedMatch
import java.util.concurrent.atomic.AtomicBoolean

/**
 * @Description 主页日记 VM
 */
class HomeDiaryVM : ListLoadMoreVM<MoodBean>() {

    /**
     * Lazy, so the config is built only when the first getList request passes it along.
     */
    private val emptyConfig: EmptyConfig by lazy {
        EmptyConfig(0, "记录心情，解锁暖心礼包和报告")
    }

    // 看见配置
    val drawConf: Store<VslConfInfoBean> by getAppKodein().instance(tag = "app@vslDrawConf")

    // 余额信息
    val balance: Store<BalanceAmount> by getAppKodein().instance(tag = "user_balance")

    /**
     * Position of curMood in list.value, or -1 when nothing is selected; every method that changes
     * it also sets curMood and curDrawInfo so the three stay consistent.
     */
    var curIndex = -1
    val curMood = Store<MoodBean?>()
    val curDrawInfo = Store<MoodVslDrawBean?>()

    // 头部刷新新增的条数
    val preLoaded = LiveEvent<Int>()

    // 初始加载时定位的心情id
    var entryMood: String? = null

    val jumpToday = LiveEvent<Boolean>()
    val drawGuide = LiveEvent<Int>()

    /**
     * True while a getList request is in flight; checkDrawGuide also reads it to decide whether to
     * defer.
     */
    private val netLock = AtomicBoolean()
    /**
     * Lets only one retryPaint request run at a time; it is released in that request's onFinish.
     */
    private val retryLock = AtomicBoolean()

    // 列表请求中时暂存的引导类型，加载完成后再检查
    private var guideType = 0

    /**
     * With a target id, selects the matching item, or clears to -1 if no item matches. With no
     * target, selects index 0 only when the first item was published on the server's current day,
     * so a list whose newest entry is from yesterday leaves curIndex at -1.
     */
    private fun selectMood(list: List<MoodBean>?, target: String?) {
        // 用id定位
        if (!target.isNullOrEmpty() && !list.isNullOrEmpty()) {
            val pair = list.firstIndexedMatch { it.id == target }
            curIndex = pair?.first ?: -1
            val mood = pair?.second
            curMood.value = mood
            curDrawInfo.value = mood?.drawInfo
            return
        }
        if (list.isNullOrEmpty()) {
            curIndex = -1
            curMood.value = null
            curDrawInfo.value = null
            return
        }
        // 用第一条判定
        // 如果同天定位到0
        // 如果不同天定位到-1
        if (isSameDay(list.firstOrNull()?.publishDate, getTimeProvider2().serverTime)) {
            curIndex = 0
            val first = list.firstOrNull()
            curMood.value = first
            curDrawInfo.value = first?.drawInfo
        } else {
            curIndex = -1
            curMood.value = null
            curDrawInfo.value = null
        }
    }

    private fun getList(type: Int, id: String?, showDialog: Boolean = false) {
        // Only one list request runs at a time; the lock is released in onFinish, which
        // runs whether the request succeeds or fails, so later calls made meanwhile are dropped
        // rather than queued.
        if (netLock.getAndSet(true)) return
        // type: -1 刷新头部，0 初始加载，1 加载下一页
        val actionIndex = when (type) {
            -1 -> 3
            1 -> 2
            else -> 1
        }
        // Page size is fixed at 20. The callers pass id as the anchor: the first item's id for a
        // head refresh, the last item's id for the next page, and entryMood for the initial load.
        request(
            { getMoodServiceView().moodList(actionIndex, id, 20) },
            success = { resp ->
                if (resp != null) {
                    when (type) {
                        -1 -> {
                            // New items go in at index 0, so every existing position shifts by the
                            // count received.
                            val data = list.value ?: ArrayList()
                            data.addAll(0, resp.list ?: emptyList())
                            list.value = data
                            loadMoreState.value = LoadState.COMPLETE
                            preLoaded.value = resp.list?.size ?: 0
                            // When nothing was selected, the new head items may include today's
                            // mood, so the selection is redone by date and any stored guide is
                            // replayed.
                            if (curIndex == -1) {
                                selectMood(data, null)
                                if (guideType > 0) {
                                    checkDrawGuide(guideType, true)
                                    guideType = 0
                                }
                            } else {
                                // This keeps curIndex on the same mood after the shift; for
                                // example, curIndex 2 with 3 new items becomes 5.
                                curIndex += resp.list?.size ?: 0
                                jumpToday.value = true
                            }
                        }
                        1 -> {
                            // reload reads hasMore to decide whether to request another page or
                            // mark the list as ended.
                            hasMore = resp.next()
                            list.modify {
                                addAll(resp.list ?: emptyList())
                            }
                            loadMoreState.value = resp.next().toLoadMoreState()
                        }
                        else -> {
                            hasMore = resp.next()
                            // The initial load replaces the list with a fresh copy and then
                            // selects entryMood or today's entry.
                            list.value = ArrayList(resp.list ?: emptyList())
                            loadMoreState.value = resp.next().toLoadMoreState()
                            selectMood(list.value, id)
                            if (guideType > 0) {
                                checkDrawGuide(guideType, true)
                                guideType = 0
                            }
                        }
                    }
                }
            },
            error = { _, _ -> onLoadFail() },
            showLoading = showDialog,
            emptyConfig = emptyConfig,
            onFinish = { _, _, _ -> netLock.set(false) }
        )
    }

    /**
     * Without force, a call made while a list request is running, or after a failed load, only
     * stores type in guideType for getList to replay. todayDone is true when the value putSticky
     * returns for the guide-time key falls on the server's current day.
     */
    fun checkDrawGuide(type: Int, force: Boolean = false) {
        if (!force && (netLock.get() || loadMoreState.value == LoadState.FAIL)) {
            guideType = type
            return
        }
        val todayDone = isSameDay(
            putSticky<Long>("visualize@drawGuideTime", 0L),
            getTimeProvider2().serverTime
        )

        val haveDrawTimes = (drawConf.value?.drawCount ?: 0) > 0
        // Type 2 emits 1 for an empty list. Otherwise, type 2 and the other types select the first
        // mood without drawInfo and emit 2 when no draw count remains, else 3. The other types
        // also require that the user published today.
        if (type == 2) {
            // 列表为空时提示
            if (list.value.isNullOrEmpty()) {
                drawGuide.value = 1
                return
            }
            // 今天没触发过引导才尝试
            if (!todayDone) {
                list.value?.firstOrNull { it.drawInfo == null }?.let {
                    selectMood(list.value, it.id)
                    drawGuide.value = if (!haveDrawTimes) 2 else 3
                }
            }
        } else {
            // 当日心情如果记录过，且有没画过的，且今天没触发过引导，需要引导
            val user = getUserInfo()
            val postToday = (user?.publishedToday == 1)
            if (postToday && !todayDone) {
                list.value?.firstOrNull { it.drawInfo == null }?.let {
                    selectMood(list.value, it.id)
                    drawGuide.value = if (!haveDrawTimes) 2 else 3
                }
            }
        }
    }

    /**
     * Refetches one mood and swaps it in at its old position. The index is looked up again inside
     * the callback because a head refresh may have shifted the list while the request ran.
     */
    fun editSuccess(id: String?) {
        id ?: return
        val data = list.value
        if (data.isNullOrEmpty()) return
        val target = data.find { TextUtils.equals(id, it.id) }
        target ?: return
        request({ getMoodServiceView().getMood(id) },
            success = { dm ->
                if (dm != null) {
                    val updatePos = data.indexOf(target)
                    if (updatePos != -1) {
                        data.removeAt(updatePos)
                        data.add(updatePos, dm)
                        if (curIndex == updatePos) {
                            curMood.value = dm
                        }
                    }
                }
            },
            showLoading = false)
    }

    /**
     * Loads the next page anchored on the last item's id and returns with no change when the list
     * is empty. When there are no more pages, it only marks the state END.
     */
    override fun reload() {
        if (hasMore) {
            val mid = list.value?.lastOrNull()?.id ?: return
            getList(1, mid)
        } else {
            loadMoreState.value = LoadState.END
        }
    }

    /**
     * Matches on drawId. An unknown drawId triggers a full reload with the loading dialog instead.
     */
    fun selectDrawInfo(draw: MoodVslDrawBean) {
        val data = list.value
        if (data.isNullOrEmpty()) return
        val pair = data.firstIndexedMatch { it.drawInfo?.drawId == draw.drawId }
        if (pair?.second == null) {
            // 没找到就重新加载列表
            initData(true)
            return
        }
        list.modify {
            pair.second.drawInfo = draw
        }
        if (pair.first == curIndex) {
            curDrawInfo.value = draw
        }
    }

    /**
     * Finds the mood whose current drawId equals lastDraw and gives it a new draw with the
     * returned drawId and status "READY"; results for unknown ids are ignored.
     */
    fun onDrawResult(draw: DrawResultBean?) {
        draw ?: return
        val data = list.value
        if (data.isNullOrEmpty()) return
        val pair = data.firstIndexedMatch { it.drawInfo?.drawId == draw.lastDraw }
        if (pair?.second == null) {
            return
        }
        val result = MoodVslDrawBean(draw.drawId, null, "READY")
        list.modify {
            pair.second.drawInfo = result
        }
        if (pair.first == curIndex) {
            curDrawInfo.value = result
        }
    }

    /**
     * An empty list gets an initial load with the dialog shown and no target. Otherwise a head
     * refresh runs, anchored on the first item's id.
     */
    fun refreshList() {
        val refresh = list.value.isNullOrEmpty()
        val target = list.value?.firstOrNull()?.id
        getList(
            if (!refresh) {
                -1
            } else {
                0
            }, target, refresh
        )
    }


    /**
     * When the current item is removed, the item that follows takes its slot, or the new last item
     * if the removed one was last; for example, with size 5 and curIndex 4, removal leaves size 4
     * and curIndex 3. Removing an earlier item moves curIndex down by one.
     */
    fun removeMood(target: MoodBean?) {
        target ?: return
        val data = list.value
        if (data.isNullOrEmpty()) return
        val pair = data.firstIndexedMatch {
            it.id == target.id
        }
        if (pair?.second == null) return
        data.remove(pair.second)

        if (data.isEmpty()) {
            curIndex = -1
            curMood.value = null
            curDrawInfo.value = null
        } else if (curIndex == pair.first) {
            if (curIndex == data.size) {
                curIndex = data.size - 1
                val afterBean = data.lastOrNull()
                curMood.value = afterBean
                curDrawInfo.value = afterBean?.drawInfo
            } else {
                val afterBean = data.getOrNull(curIndex)
                curMood.value = afterBean
                curDrawInfo.value = afterBean?.drawInfo
            }
        } else if (pair.first < curIndex) {
            curIndex--
        }
    }

    /**
     * Requests the next page when fewer than 3 items remain from curIndex onward; for example, 20
     * items with curIndex 18 gives 2, which triggers reload.
     */
    fun checkPreload(){
        if (((list.value?.size ?: 0) - curIndex) < 3) {
            reload()
        }
    }

    /**
     * The success callback sets lastDraw to the retried drawId, so onDrawResult can find the mood
     * that still holds the old draw.
     */
    fun retryPaint(drawInfo: MoodVslDrawBean) {
        if (retryLock.getAndSet(true)) return
        request(
            { getVisualizeServiceView().retryDraw(drawInfo.drawId) },
            success = { result ->
                // 用本次重试的drawId定位列表中的心情
                result?.lastDraw = drawInfo.drawId
                onDrawResult(result)
            },
            onFinish = { _, _, _ -> retryLock.set(false) })
    }


    /**
     * Anchors on entryMood, so the first selection lands on that mood when it is in the page.
     */
    override fun initData(showLoading: Boolean) {
        getList(0, entryMood, showLoading)
    }

    /**
     * Only signals deleteSuccess on success; the list itself is changed by removeMood, not here.
     */
    fun deleteMood(bean: MoodBean) {
        request(
            { getMoodServiceView().deleteMessage(bean.id) },
            success = {
                deleteSuccess.value = bean
            },
            showLoading = false
        )
    }

    // 删除成功
    val deleteSuccess = MutableLiveData<MoodBean>()
}
