/*
 * Handles leaving an island chat group: exitGroup sends one exit request at a time behind an
 * atomic flag, which both the success and error callbacks release, and on success marks the group
 * as left in StateManager.
 */
package com.quanetia.xindao.tpisland.chat

import com.quanetia.xindao.feature.http.getTpIslandServiceView
import com.alibaba.android.arouter.facade.annotation.Route
import com.quanetia.util.ToastUtils
import com.quanetia.xindao.route.router.IIslandChatRouter
import com.quanetia.xindao.route.util.launchRequest
import islandstate.StateManager
import java.util.concurrent.atomic.AtomicBoolean

/**
 * 交流群相关路由
 */
@Route(path = "/topic_island_group/router")
class TpIslandRouter : IIslandChatRouter() {

    // 防止重复提交退出请求
    private val exitLock = AtomicBoolean()

    override fun exitGroup(groupId: String) {
        // getAndSet returns the old value, so true here means an earlier exit request is still in
        // flight.
        if (exitLock.getAndSet(true)) {
            ToastUtils.showToast("正在离开")
        } else {
            launchRequest({ getTpIslandServiceView().exitSpectator(groupId) }, {
                ToastUtils.showToast("已退出交流群")
                StateManager.set(groupId, false)
                exitLock.set(false)
            }, { _, _ ->
                exitLock.set(false)
            })
        }
    }
}
