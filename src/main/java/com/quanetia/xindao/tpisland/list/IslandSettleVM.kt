/*
 * Sends a settle request for either a topic or an island described by an IslandMetaBean, then
 * shows a toast and refreshes island state on success. Type 2 takes the topic path and every other
 * type takes the island path. The island path also posts an IslandSettled event before the
 * refresh.
 */
package com.quanetia.xindao.tpisland.list

import com.quanetia.xindao.feature.http.tpIslandServiceView
import com.quanetia.xindao.feature.http.topicServiceView
import com.quanetia.util.ToastUtils
import com.quanetia.xindao.entity.boolValue
import com.quanetia.xindao.entity.island.IslandMetaBean
import com.quanetia.xindao.feature.base.viewmodel.BaseViewModel
import state.IslandState
import app.state.AppState
import app.state.IslandSettled

class IslandSettleVM : BaseViewModel() {

    // 驻扎到话题或岛屿
    fun settle(meta: IslandMetaBean?) {
        // A null meta, or a missing topic or island below, returns before any request is made.
        if (meta == null) {
            return
        }
        if (meta.type == 2) {
            if (meta.topic == null) {
                return
            }
            // The first argument is the current settled value plus one, and the second is the
            // topic id.
            launchRequest(request = {
                topicServiceView.followTopic(meta.topic!!.settled + 1, meta.topic!!.id)
            }, success = {
                if (!meta.topic!!.settled.boolValue()) {
                    // The toast appears only when the settled value held in meta is not true by
                    // boolValue.
                    ToastUtils.showToast("已驻扎")
                }
                IslandState.refreshIsland(meta)
            }, showDialog = false)
        } else {
            if (meta.island == null) {
                return
            }
            launchRequest(request = {
                tpIslandServiceView.getFollowing(meta.island!!.followed + 1, meta.island!!.id)
            }, success = {
                if (!meta.island!!.followed.boolValue()) {
                    ToastUtils.showToast("已驻扎")
                }
                AppState.storeOwner.postEvent(IslandSettled(meta, !meta.island!!.followed.boolValue()))
                IslandState.refreshIsland(meta)
            }, showDialog = false)
        }
    }
}
