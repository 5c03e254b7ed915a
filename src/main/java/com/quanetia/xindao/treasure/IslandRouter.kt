package com.quanetia.xindao.treasure

import com.alibaba.android.arouter.facade.annotation.Route
import com.quanetia.xindao.route.router.IIslandRouter

/**
 * The island treasure's router: [refresh] reloads the user's own island (e.g. its balance after
 * a gift was paid from it) into the shared island store.
 */
@Route(path = "/island_treasure/router")
class IslandRouter : IIslandRouter() {

    override fun refresh() {
        IslandTreasureViewModel().requestIslandDetail()
    }
}
