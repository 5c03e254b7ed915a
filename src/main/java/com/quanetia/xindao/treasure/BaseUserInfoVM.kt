package com.quanetia.xindao.treasure

import com.quanetia.cookielib.livedata.Store
import com.quanetia.xindao.entity.user.IslandBean
import com.quanetia.xindao.feature.base.viewmodel.BaseViewModel

/**
 * The island being shown: the viewer's own ([ownerIsland]) or the one of the user [islandId]
 * names ([guestIsland]).
 */
abstract class BaseUserInfoVM : BaseViewModel() {

    /** The user whose island is shown; null or empty for the viewer's own. */
    var islandId: String? = null

    val ownerIsland = Store<IslandBean>()

    val guestIsland = Store<IslandBean>()

    /** On a visited island a sent bubble belongs to its owner: the visited user's id, else null. */
    fun pendingBubble(): String? = islandId
}
