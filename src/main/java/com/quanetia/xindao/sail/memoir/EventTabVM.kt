/*
 * Tracks two kinds of "new" markers for sail events. Medal event IDs the user has seen are kept in
 * memory and persisted as one comma-joined sticky string. Per-scene reward times come from the
 * service through refreshNew into newTimes. isRewardPending and saveRewardTimeIfChanged compare
 * those fetched times with a sticky value stored per scene, so they only reflect real data after a
 * refresh has filled newTimes.
 */
package com.quanetia.xindao.sail.memoir

import app.cachekeys.SailChatKeys
import com.quanetia.cookielib.livedata.Store
import com.quanetia.storage.putIfSticky
import com.quanetia.storage.getSticky
import com.quanetia.xindao.feature.http.sailServiceView
import com.quanetia.xindao.entity.sail.SailUnlockTime
import com.quanetia.xindao.feature.base.viewmodel.BaseViewModel

internal class EventTabVM : BaseViewModel() {

    val newTimes = Store<List<SailUnlockTime>>()

    //记录已查看的标记
    private val medalNewTime by lazy(MedalNewIdsLoader)

    fun markMedalNewEvent(eventId: String): Boolean {
        if (eventId !in medalNewTime) {
            medalNewTime.add(eventId)
            // The whole list is rewritten on each call, for example ["a", "b"] is stored as "a,b".
            // reduce cannot fail here because the add above leaves the list non-empty.
            putIfSticky(MEDAL_NEW_IDS, medalNewTime.reduce { acc, s -> "$acc,$s" })
            return true
        }
        return false
    }

    /**
     * Returns true only when the scene is present in newTimes and its reward time differs from the
     * stored one. The stored value is overwritten, so a second call with the same data returns
     * false.
     */
    fun saveRewardTimeIfChanged(sceneId: String): Boolean {
        var hasRefresh = false
        newTimes.value?.firstOrNull { it.sceneId == sceneId }?.let { item ->
            val eventNewKey = SailChatKeys.eventNewKey(sceneId)
            val oldRewardTime = getSticky(eventNewKey, 0L)
            if (oldRewardTime != item.eventRewardTime) {
                putIfSticky(eventNewKey, item.eventRewardTime)
                hasRefresh = true
            }
        }
        return hasRefresh
    }

    fun isUnmarkedEvent(eventId: String?): Boolean{
        return if (eventId.isNullOrEmpty()) false else eventId !in medalNewTime
    }

    /**
     * A missing stored value reads as 0, and a scene absent from newTimes also counts as 0. So
     * stored 100 with fetched 150 gives true, while no fetched entry gives false.
     */
    fun isRewardPending(sceneId: String): Boolean {
        val eventNewKey = SailChatKeys.eventNewKey(sceneId)
        val oldRewardTime = getSticky(eventNewKey, 0L)
        val getStickyRewardTime = newTimes.value?.firstOrNull {
            it.sceneId == sceneId
        }?.eventRewardTime ?: 0L
        return oldRewardTime < getStickyRewardTime
    }

    fun refreshNew() {
        // Runs without a dialog or toast, and a null result leaves newTimes unchanged.
        launchRequest({ sailServiceView.getLatestEventTimes() }, {
            it?.let { newTimes.update(it) }
        }, showDialog = false, showToast = false)
    }

    companion object {
        /**
         * 勋章新标记的key
         */
        private const val MEDAL_NEW_IDS = "sail_chat_medal_new"
    }

    /**
     * Splits the stored string on commas. An empty stored value gives an empty list rather than a
     * list holding one empty string.
     */
    private object MedalNewIdsLoader : () -> ArrayList<String> {
        override fun invoke(): ArrayList<String> {
            val medalNewIds = arrayListOf<String>()
            val idsStr = getSticky(MEDAL_NEW_IDS, "")
            if (idsStr.isNotEmpty()) {
                val split = idsStr.split(",")
                medalNewIds.addAll(split)
            }
            return medalNewIds
        }
    }

}
