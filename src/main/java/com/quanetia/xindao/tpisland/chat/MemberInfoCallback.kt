/*
 * Syncs the view model with the result of a member-detail query, checking each requested user id
 * in turn. Users missing from the result are removed from the member list. Users that are found
 * get their info refreshed and their state set to 1, and are then pushed to the adapter. Errors
 * are only logged.
 */
package com.quanetia.xindao.tpisland.chat

import com.quanetia.xindao.im.chat.base.ChatMember
import com.tencent.imsdk.v2.V2TIMGroupMemberFullInfo
import com.tencent.imsdk.v2.V2TIMValueCallback

import timber.log.Timber

/**
 * @Description 群成员详情回调
 */
internal class MemberInfoCallback(
    private val userIds: List<String>,
    private val vm: TpIslandChatVM
) : V2TIMValueCallback<List<V2TIMGroupMemberFullInfo>> {

    override fun onSuccess(list: List<V2TIMGroupMemberFullInfo>?) {
        for (userId in userIds) {
            // Matches entries by userID and takes the first one.
            val info = list?.firstOrNull { memberInfo -> memberInfo.userID == userId }
            // A null result list counts as every user being missing, so each matching member is
            // removed.
            if (info == null) {
                vm.members.firstOrNull { chatMember -> chatMember.userId == userId }
                    ?.let { removeMember ->
                        vm.memberList.modify(ListRemoveAction(removeMember))
                    }
            } else {
                val chatMember = vm.members.firstOrNull { chatMember -> chatMember.userId == userId }
                chatMember?.updateInfo(info)
                chatMember?.state = 1
                //刷新当前用户信息
                if (vm.currentMember.value?.userId == chatMember?.userId) {
                    vm.currentMember.update(chatMember)
                }
                vm.adapter.updateMember(chatMember)
            }
        }
    }

    override fun onError(code: Int, desc: String?) {
        Timber.d("$code $desc")
    }
}
