/*
 * Runs after a member operation: it shows a toast chosen by the action code (1, 2 or 3), then
 * refreshes the members of the group.
 */
package com.quanetia.xindao.tpisland.chat

import com.quanetia.util.ToastUtils

internal class MuteResultHandler(
    private val action: Int,
    private val vm: TpIslandChatVM,
    private val groupId: String
) : (Any?) -> Unit {

    override fun invoke(it: Any?) {
        when (action) {
            1 -> {
                ToastUtils.showShort("已禁言")
            }
            2 -> {
                ToastUtils.showShort("已解除禁言")
            }
            3 -> {
                ToastUtils.showShort("移出成功")
            }
        }
        // This runs for every action code, including codes with no toast.
        vm.refreshMembers(listOf(groupId))
    }
}
