/*
 * Holds the state for a screen that paints from a mood: a paged mood list with a selected index,
 * the chosen style, the imagery ids, and the draw request. Page loads go through queryMoodList,
 * which passes each response to replace, append or prepend according to its action code. loadLock
 * drops any new load while one is in flight. submitPaint builds its body from the mood at
 * moodIndex, imageryIds and selectedStyle, then publishes the result to submitSuc and
 * StateStore.vslDraw.
 */
package com.quanetia.xindao.visualize

import collections.firstIndexedMatch
import com.quanetia.cookielib.livedata.BaseLiveEvent
import com.quanetia.cookielib.livedata.Store
import com.quanetia.util.ToastUtils
import com.quanetia.xindao.entity.PageResp
import com.quanetia.xindao.entity.imagery.ImageryMaterialBean
import com.quanetia.xindao.entity.mood.MoodBean
import com.quanetia.xindao.entity.visualize.DrawResultBean
import com.quanetia.xindao.entity.visualize.MoodVslDrawBean
import com.quanetia.xindao.entity.visualize.VslConfInfoBean
import com.quanetia.xindao.entity.visualize.VslDrawBody
import com.quanetia.xindao.feature.base.viewmodel.BaseViewModel
import com.quanetia.xindao.route.util.appKodein
import com.quanetia.xindao.route.util.logEvent
import com.quanetia.xindao.route.util.timeProvider2
import org.kodein.di.instance
import state.StateStore
import java.util.concurrent.atomic.AtomicBoolean
import com.quanetia.xindao.feature.http.paintServiceView

class VslEditVM : BaseViewModel() {

    /** 画图配置 */
    val drawConf by appKodein.instance<Store<VslConfInfoBean>>("app@vslDrawConf")

    /* 用户刚进入是点击的心情 id */
    var entryMood: String? = null
    /**
     * hasMore gates loadNextPage and hasPre gates loadPrePage; both are refreshed from each page
     * response, even when that page is empty.
     */
    private var hasMore = true
    private var hasPre = true

    val guideShowed = Store<Boolean>()

    val balanceHide = Store<Boolean>() // 余额是否隐藏

    val pageStack = BaseLiveEvent<Pair<Int, Int>>()

    /**
     * 心情列表
     */
    val moodList = Store<List<MoodBean>>()
    /**
     * -1 means no mood is selected; submitPaint returns early while the index is outside the list.
     */
    var moodIndex = -1

    /**
     * 画风选择
     */
    val stylePage = Store(0)
    val selectedStyle = Store<String>()

    /**
     * 意象群ids
     */
    private val imageryIds = HashSet<String>()

    /**
     * 成功画图
     */
    val submitSuc = Store<DrawResultBean>()

    /**
     * 配额错误返回码：50001
     */
    val quotaError = BaseLiveEvent<Int>()

    private val loadLock = AtomicBoolean()
    private val submitLock = AtomicBoolean()

    /**
     * When entryMood is set but not found in the page, moodIndex keeps its previous value.
     * Otherwise the last item is chosen, so a page of 16 gives index 15. A null or empty page
     * leaves the list and index unchanged.
     */
    private fun replaceMoodList(resp: PageResp<MoodBean>?) {
        hasMore = resp?.pre() ?: false
        hasPre = resp?.next() ?: false
        val list = resp?.list?.toList()
        if (list.isNullOrEmpty()) return

        if (!entryMood.isNullOrEmpty()) {
            list.firstIndexedMatch { it.id == entryMood }?.run {
                moodIndex = first
            }
        } else {
            moodIndex = list.size - 1
        }
        moodList.update(list)
    }

    private fun appendMoodList(resp: PageResp<MoodBean>?) {
        hasMore = resp?.pre() ?: false
        val list = resp?.list?.toList()
        if (list.isNullOrEmpty()) return
        moodList.update((moodList.value ?: emptyList()) + list)
    }

    private fun prependMoodList(resp: PageResp<MoodBean>?) {
        hasPre = resp?.next() ?: false
        val list = resp?.list?.toList()
        if (list.isNullOrEmpty()) return
        // Prepending shifts existing items right, so the index moves by the page size: index 3
        // with 16 new items becomes 19 and still points at the same mood.
        if (moodIndex >= 0) {
            moodIndex += list.size
        }
        moodList.update(list + (moodList.value ?: emptyList()))
    }

    /**
     * 获取可画图资源
     * */
    private fun queryMoodList(action: Int, id: String?) {
        // getAndSet returns the old flag, so a call made while a load is running returns at once
        // instead of queuing; onFinish clears the flag.
        if (loadLock.getAndSet(true)) return
        request(
            {
                // 每页 16 条
                paintServiceView.moodList(action, id, 16)
            },
            success = {
                when (action) {
                    2 -> prependMoodList(it)
                    3 -> appendMoodList(it)
                    else -> replaceMoodList(it)
                }
            },
            onFinish = { _, _, _ ->
                loadLock.set(false)
            }
        )
    }

    /**
     * Uses the first item's id as the cursor, and action 3 appends the resulting page.
     */
    fun loadNextPage() {
        if (!hasMore) return
        val bean = moodList.value?.firstOrNull() ?: return
        val id = bean.id ?: return
        queryMoodList(3, id)
    }

    /**
     * Uses the last item's id as the cursor, and action 2 prepends the resulting page.
     */
    fun loadPrePage() {
        if (!hasPre) return
        val bean = moodList.value?.lastOrNull() ?: return
        val id = bean.id ?: return
        queryMoodList(2, id)
    }

    fun submitPaint() {
        val bean = moodList.value?.getOrNull(moodIndex) ?: return
        // A second submit while one is pending shows a toast and sends nothing.
        if (submitLock.getAndSet(true)) {
            ToastUtils.show("正在作画中...")
            return
        }
        val body = VslDrawBody(imageryIds.toList(), bean.id, selectedStyle.value)
        // Of the error codes, only 50001 reaches quotaError; other failures just release
        // submitLock.
        request(
            {
                paintServiceView.executeDraw(body)
            },
            success = {
                it?.startTime = timeProvider2.serverTime
                submitSuc.update(it)
                StateStore.vslDraw.emit(MoodVslDrawBean(it?.drawId, null, "READY"))
                logEvent("QXHC0005")
            },
            error = { code, _ ->
                if (code == 50001) quotaError.emit(code)
            },
            onFinish = { _, _, _ ->
                submitLock.set(false)
            }
        )
    }

    /**
     * Rebuilds the set from scratch. Map keys are ignored, entries with a null or empty id are
     * skipped, and repeated ids collapse into one.
     */
    fun updateImageryIds(map: Map<Int, ImageryMaterialBean>) {
        imageryIds.clear()
        map.forEach {
            if (!it.value.id.isNullOrEmpty()) {
                imageryIds.add(it.value.id!!)
            }
        }
    }

    /**
     * Action 1 falls to the else branch, so this replaces the whole list.
     */
    fun loadMoodById(moodId: String?) {
        queryMoodList(1, moodId)
    }

}
