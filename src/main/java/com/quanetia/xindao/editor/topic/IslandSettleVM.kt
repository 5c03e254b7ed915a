package com.quanetia.xindao.editor.topic

import com.quanetia.util.ToastUtils
import com.quanetia.xindao.entity.island.PostIslandBean
import com.quanetia.xindao.feature.base.viewmodel.BaseViewModel
import com.quanetia.xindao.feature.http.tpIslandServiceView

/** Settles the user on an island before writing in it. */
class IslandSettleVM : BaseViewModel() {

    /** Sends the island's flag plus one (0 settles); [onSettled] runs once the island is joined. */
    fun settleIsland(island: PostIslandBean, onSettled: () -> Unit) {
        launchRequest({ tpIslandServiceView.getFollowing(island.followed + 1, island.id) }, success = {
            island.followed = 1
            ToastUtils.showToast("已驻扎")
            onSettled()
        })
    }
}
