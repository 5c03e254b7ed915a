/*
 * Runs as a suspending block that hands a UserEggDetailModifier, built from the given user info,
 * to the eggStore of the activity's view model.
 */
package com.quanetia.xindao.egg

import com.quanetia.xindao.entity.user.UserInfoBean
import kotlinx.coroutines.CoroutineScope

/**
 * 封装发送动画逻辑的协程类。
 */
class SendAnimCoroutine(
    private val act: ShareDialogAct,
    private val userInfo: UserInfoBean
) : suspend (CoroutineScope) -> Unit {

    /**
     * 修改 ShareDialogAct 内部的 eggStore 状态。
     * 这会更新用户信息并将赠送目标设为 ISLAND_FRIEND。
     */
    override suspend fun invoke(scope: CoroutineScope) {
        // The change goes through the store's modify call rather than by editing the bean
        // directly.
        act.viewModel.eggStore.modify(UserEggDetailModifier(userInfo))
    }
}
