/*
 * Sends a request to join a group and keeps a held group in step. postGroup stores the group in
 * chatIsland. submitApply checks the reason, stops overlapping calls with an atomic flag and sends
 * the request. On success it marks the stored group as applied if its groupId matches.
 */
package com.quanetia.xindao.tpisland.audit

import com.quanetia.xindao.feature.http.tpIslandServiceView
import app.state.AppState
import com.quanetia.cookielib.livedata.BaseLiveEvent
import com.quanetia.cookielib.livedata.Store
import com.quanetia.util.ToastUtils
import com.quanetia.xindao.entity.island.GroupApplyBody
import com.quanetia.xindao.entity.island.IslandChatGroupBean
import com.quanetia.xindao.feature.base.viewmodel.BaseViewModel
import java.util.concurrent.atomic.AtomicBoolean

class SubmitApplyVM : BaseViewModel() {

    val chatIsland = Store<IslandChatGroupBean>()
    val blockWords = BaseLiveEvent<String?>()
    private val applyLock by lazy { AtomicBoolean() }

    fun submitApply(groupId: String, reason: String?) {
        if (reason.isNullOrEmpty()) {
            ToastUtils.showToast("请输入申请理由吧")
            return
        }
        // getAndSet returns the old value, so only a caller that finds it false goes on; while it
        // is true, others are turned away.
        if (applyLock.getAndSet(true)) {
            ToastUtils.showToast("请不要重复申请")
            return
        }
        val body = GroupApplyBody(groupId, reason)
        launchRequest(
            { tpIslandServiceView.applyGroup(body) },
            {
                ToastUtils.showToast("申请已提交")
                // Skipped when no group is stored or the stored one has another groupId.
                chatIsland.value?.takeIf { it.groupId == groupId }?.let {
                    // 状态置为 1
                    chatIsland.modify { it.apply { applyStatus = 1 } }
                    AppState.groupStore.update(it)
                }
            },
            onFinish = {
                code, msg, data ->
                if (code == 12032 && data is Map<*, *>) {
                    // For code 12032 with a non-empty map, the "content" entry goes out on
                    // blockWords; it is null if missing or not a String.
                    if (data.isNotEmpty()) {
                        val msg = data["content"] as? String
                        blockWords.emit(msg)
                    }
                }
                // 仅在失败时解锁，提交成功后不允许再次申请
                applyLock.set(false)
            }
        )
    }

    fun postGroup(group: IslandChatGroupBean) {
        chatIsland.update(group)
    }
}
