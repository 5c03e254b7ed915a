package com.quanetia.xindao.feature.base.viewmodel

import com.quanetia.cookielib.livedata.Store
import com.quanetia.loading.LoadingState
import com.quanetia.loading.LoadingStatus
import com.quanetia.xindao.entity.island.PostIslandBean
import com.quanetia.xindao.feature.http.tpIslandServiceView

/**
 * What the discover page's parts share: whether the page shows, the islands its tabs list, and the
 * id of an island of theirs that changed (settled on or left).
 */
class DiscoverShowVM : BaseViewModel() {

    val show = Store(false)

    val islandList = Store<List<PostIslandBean>>()

    val idChanges = Store<String?>()

    fun setShow(shown: Boolean) {
        show.update(shown)
    }

    fun setLoading(loading: Boolean) = loadingState.update(LoadingState(if (loading) LoadingStatus.SHOW else LoadingStatus.HIDE))

    /** Puts [island] in place of the one at [position] of the list. */
    fun updateIsland(island: PostIslandBean, position: Int) {
        val list = islandList.value?.toMutableList() ?: return
        if (position !in list.indices) return
        list[position] = island
        islandList.update(list)
        idChanges.update(island.id)
    }

    /** Settles on [island], or leaves it when settled (the flag plus one: 1 settles, 2 leaves). */
    fun toggleFollow(island: PostIslandBean) {
        launchRequest({ tpIslandServiceView.getFollowing(island.followed + 1, island.id) }, {
            island.followed = if (island.followed == 1) 0 else 1
            idChanges.update(island.id)
        })
    }
}
