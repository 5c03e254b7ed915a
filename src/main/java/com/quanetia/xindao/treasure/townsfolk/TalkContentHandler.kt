package com.quanetia.xindao.treasure.townsfolk

import com.quanetia.xindao.entity.island.TalkContentBean
import com.quanetia.xindao.route.util.logEvent
import com.quanetia.xindao.treasure.TreasureStore

internal class TalkContentHandler(private val id: String, private val vm: IslandTownsfolkVM) {
    // Records the goodbye, shows the farewell talk and logs the event.
    fun handleTalkContent(list: List<TalkContentBean>?) {
        // Goodbye is recorded first, even when the fetched list is null.
        TreasureStore.goodbyeTracker().markGoodbye(id)
        // A null list becomes empty, so the farewell talk still shows.
        TreasureStore.showGoodbyeTalk(vm.townsfolkInfo.value, list ?: emptyList())
        logEvent("XDBZ0028")
    }
}
