package state

import com.quanetia.cookielib.livedata.BaseLiveEvent
import com.quanetia.xindao.entity.island.IslandMetaBean

/** An island or topic the user settled on or followed, for the island lists to refresh. */
object IslandState {
    val islandChanged = BaseLiveEvent<IslandMetaBean>()

    fun refreshIsland(meta: IslandMetaBean) = islandChanged.postEvent(meta)
}
