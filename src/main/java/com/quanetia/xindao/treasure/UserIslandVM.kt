/*
 * Keeps the island screen's state in observable stores and events, filling them from requests
 * launched here. enterIsland sends the fetched island to ownerIsland or guestIsland depending on
 * whether the id is the signed-in user's, and islandStore reads the same choice back through
 * islandId. refreshCountdown and clearResident change isResident on the owner island, then fetch
 * it again. The townsfolk list is changed in place through MutableList casts, so the emitted list
 * must allow in-place changes.
 */
package com.quanetia.xindao.treasure

import collections.firstIndexedMatch
import com.quanetia.cookielib.livedata.BaseLiveEvent
import com.quanetia.cookielib.livedata.Store
import com.quanetia.xindao.entity.island.ScoreFallbackMeta
import com.quanetia.xindao.entity.island.TownsfolkInfoBean
import com.quanetia.xindao.entity.follow.Followable
import com.quanetia.xindao.entity.user.IslandBean
import com.quanetia.xindao.entity.user.UserInfoBean
import com.quanetia.xindao.feature.http.moodServiceView
import com.quanetia.xindao.route.util.getTimeProvider2
import com.quanetia.xindao.route.util.getUserInfo
import com.quanetia.xindao.route.util.sendRequest
import java.util.concurrent.atomic.AtomicBoolean

class UserIslandVM : BaseUserEnergyVM() {

    val townsfolkList = Store<List<TownsfolkInfoBean>>()

    val publishEvent = BaseLiveEvent<Boolean>()

    val modifyIsland = BaseLiveEvent<Boolean>()

    val scoreFallback = Store<ScoreFallbackMeta>()

    // 居民倒计时
    val tfCountdownStr = Store<String>()

    val nextGuide = Store<Int>()

    /**
     * fallbackScore claims this with getAndSet, so calls made while it is true return at once; the
     * third callback given to launchRequest resets it.
     */
    private val fallbackLock by lazy { AtomicBoolean() }

    /** The visited island's owner, as the visit cover shows them. */
    private val userStore = Store<UserInfoBean>()

    fun userInfo() = userStore

    fun loadUser(uuid: String) {
        launchRequest({ moodServiceView.getUserByUuid(uuid) }, { it?.let(userStore::update) })
    }

    /** Follow changes made elsewhere in the app, applied to the shown owner. */
    fun updateFollowStates(states: Map<String, Followable>) {
        // Nothing changes when no owner is loaded or the map has no entry for their uuid.
        val state = states[userStore.value?.uuid ?: return] ?: return
        userStore.update {
            followed = state.followed
            beFollowed = state.beFollowed
        }
    }

    /**
     * Moves the matching resident to the front, e.g. selecting c in [a, b, c] gives [c, a, b]; a
     * null id or no match leaves the list as it is.
     */
    fun selectTownsfolk(tfId: String?) {
        tfId ?: return
        val selected = townsfolkList.value?.find {
            it.residentId == tfId
        }
        if (selected != null) {
            townsfolkList.modify {
                (this as MutableList<TownsfolkInfoBean>).apply {
                    remove(selected)
                    add(0, selected)
                }
            }
        }
    }

    /**
     * Puts info at the index of the entry with the same residentId, e.g. [a, b, c'] becomes [a, b,
     * c]. It is skipped when info has no abilitys, no entry matches, or the entry already equals
     * info.
     */
    fun removeTownsfolk(info: TownsfolkInfoBean) {
        if (info.abilitys.isNullOrEmpty()) {
            return
        }
        val pair = townsfolkList.value?.firstIndexedMatch {
            it.residentId == info.residentId
        } ?: return
        if (info == pair.second) {
            return
        }
        // 用新的居民信息替换列表中的旧项
        (townsfolkList.value as MutableList<TownsfolkInfoBean>).removeAt(pair.first)
        townsfolkList.modify {
            (this as MutableList<TownsfolkInfoBean>).add(pair.first, info)
        }
    }

    /**
     * A null, empty or own id counts as owner and sends self = 1; other ids send null.
     */
    fun enterIsland(userid: String? = null) {
        val owner = userid.isNullOrEmpty() || userid == getUserInfo()?.id
        val self = if (owner) 1 else null
        sendRequest({ islandService.getIsland(userid, self) }, {
            if (owner) ownerIsland.emit(it) else guestIsland.emit(it)
        })
    }

    fun fallbackScore() {
        if (fallbackLock.getAndSet(true)) {
            return
        }
        launchRequest({
            islandService.getScoreFallbackMeta()
        }, {
            scoreFallback.emit(it)
        }, { _, _ ->
            fallbackLock.set(false)
        })
    }

    fun loadTownsfolk(delay: Long = 0, guide: Boolean = false) {
        launchRequest({ islandService.getTownsfolk(islandId.orEmpty()) }, {
            townsfolkList.emit(it)
            if (guide) {
                nextGuide.emit(2)
            }
        }, delay = delay)
    }

    fun refreshCountdown() {
        // A missing timestamp becomes 0, which is below server time, so the countdown is blank but
        // isResident is left alone. An expired positive timestamp with isResident 0 sets it to 1
        // and reloads the island.
        val residentCountDownTimeStamp = ownerIsland.value?.residentCountDownTimeStamp ?: 0L
        if (residentCountDownTimeStamp < getTimeProvider2().serverTime) {
            tfCountdownStr.emit("")
            if (residentCountDownTimeStamp > 0 && ownerIsland.value?.isResident == 0) {
                ownerIsland.modify {
                    isResident = 1
                }
                enterIsland(islandId)
            }
        } else {
            tfCountdownStr.emit(formatCountdown(residentCountDownTimeStamp))
        }
    }

    fun clearResident(invite: Boolean) {
        ownerIsland.modify {
            isResident = 0
        }
        enterIsland(islandId)
    }

    fun updateIslandScore(score: Int) {
        ownerIsland.modify {
            this.score = score
        }
    }

    /**
     * Uses the same owner test as enterIsland, so reads go to the store that enterIsland filled.
     */
    val islandStore: Store<IslandBean> get() = if (isOwner) ownerIsland else guestIsland

    val isOwner get() = islandId.isNullOrEmpty() || islandId == getUserInfo()?.id
}
