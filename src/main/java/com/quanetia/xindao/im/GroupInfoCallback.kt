/*
 * Decides from fetched group info whether to offer the leave-word dialog for a group. When it
 * declines, it stores pair.first in provider.leaveCount. Otherwise it queues LeaveWordAction for
 * when the act provider is created, logs an event tagged with the group id and sets flagState to
 * 0.
 */
package com.quanetia.xindao.im

import com.quanetia.xindao.entity.group.ChatGroupInfo
import com.quanetia.xindao.feature.base.utils.runWhenCreated
import com.quanetia.xindao.route.util.getTimeProvider2
import com.quanetia.xindao.route.util.getUserInfo
import com.quanetia.xindao.route.util.logEvent

class GroupInfoCallback(
    private val provider: FloatIslandInitProvider,
    private val pair: Pair<Int, String>,
    private val groupId: String,
) : (ChatGroupInfo?) -> Unit {

    override fun invoke(info: ChatGroupInfo?) {
        handleGroupInfo(info)
    }

    private fun handleGroupInfo(info: ChatGroupInfo?) {
        // Null info or an empty member list gives 0, which always takes the first branch.
        val joinTime: Long = info?.list?.firstOrNull()?.joinTime?: 0L
        // If both the owner and the user info are null, the ids compare equal and the user counts
        // as owner.
        val isSelfOwner: Boolean = info?.ownerMemberInfo?.id == getUserInfo()?.id
        val isCommentOn: Boolean = info?.commentFlag == 1
        // The leave-word dialog is only offered to non-owners without a comment who joined long enough ago
        if (isSelfOwner || isCommentOn
            || joinTime <= 0L
            || getTimeProvider2().getServerTime() - joinTime <= provider.baseTimeDelay
        ) {
            provider.leaveCount = pair.first
        } else {
            provider.actProvider.runWhenCreated(LeaveWordAction(provider, info))
            logEvent("FDLY0001", GroupIdEventFiller(groupId))
            provider.flagState.set(0)
        }
    }
}
