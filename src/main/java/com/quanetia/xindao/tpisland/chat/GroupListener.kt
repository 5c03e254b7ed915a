/*
 * Translates Tencent IM group callbacks into calls on the chat screen's group chat manager.
 * Dismissal, recycling and the login user being kicked all go to onGroupDismissed, while the login
 * user leaving or quitting goes to onGroupQuit. Other members entering or being invited are
 * reported through onMemberInvited, and rejected join applications through onJoinRejected. The
 * login user is read from V2TIMManager again on each event.
 */
package com.quanetia.xindao.tpisland.chat

import com.tencent.imsdk.v2.V2TIMGroupListener
import com.tencent.imsdk.v2.V2TIMGroupMemberInfo
import com.tencent.imsdk.v2.V2TIMManager
import timber.log.Timber

/**
 * Forwards IM group events for the chat screen to act.groupChatManager. Membership changes of the
 * logged-in user are told apart from those of other members.
 */
class GroupListener(private val act: TpIslandChatAct) : V2TIMGroupListener() {

    override fun onGroupDismissed(groupID: String, opUser: V2TIMGroupMemberInfo) {
        Timber.d("onExitGroup: onGroupDismissed $groupID")
        act.groupChatManager.onGroupDismissed(groupID)
    }

    /**
     * A recycled group is handled exactly like a dismissed one.
     */
    override fun onGroupRecycled(groupID: String, opUser: V2TIMGroupMemberInfo) {
        Timber.d("onExitGroup: onGroupRecycled $groupID")
        act.groupChatManager.onGroupDismissed(groupID)
    }

    override fun onMemberEnter(groupID: String?, memberList: List<V2TIMGroupMemberInfo>?) {
        super.onMemberEnter(groupID, memberList)
        memberList?.forEach {
            // Only the login user is skipped, and return@forEach just moves on to the next member.
            // A member with a null userID is still forwarded.
            if (it.userID != null && it.userID == V2TIMManager.getInstance().loginUser) return@forEach
            act.groupChatManager.onMemberInvited(groupID, it.userID, true)
        }
    }

    override fun onMemberInvited(groupID: String, opUser: V2TIMGroupMemberInfo, memberList: List<V2TIMGroupMemberInfo>) {
        memberList.forEach {
            // Same filter as onMemberEnter, so the invited login user is not reported.
            if (it.userID != null && it.userID == V2TIMManager.getInstance().loginUser) return@forEach
            act.groupChatManager.onMemberInvited(groupID, it.userID, true)
        }
    }

    override fun onMemberKicked(groupID: String, opUser: V2TIMGroupMemberInfo, memberList: List<V2TIMGroupMemberInfo>) {
        memberList.forEach {
            if (it.userID != null && it.userID == V2TIMManager.getInstance().loginUser) {
                Timber.d("onExitGroup: onMemberKicked $groupID")
                act.groupChatManager.onGroupDismissed(groupID)
                // The plain return leaves the whole method at the first match, so onGroupDismissed
                // fires at most once per callback. Kicks that affect only other members are
                // ignored.
                return
            }
        }
    }

    override fun onMemberLeave(groupID: String?, member: V2TIMGroupMemberInfo?) {
        super.onMemberLeave(groupID, member)
        val userID = member?.userID
        if (userID != null && userID == V2TIMManager.getInstance().loginUser) {
            Timber.d("onExitGroup: onMemberLeave $groupID")
            // With a null groupID, the elvis return skips the call entirely.
            act.groupChatManager.onGroupQuit(groupID ?: return)
        }
    }

    override fun onQuitFromGroup(groupID: String?) {
        Timber.d("onExitGroup: onQuitFromGroup $groupID")
        // If groupID is null, onGroupQuit is never called.
        act.groupChatManager.onGroupQuit(groupID ?: return)
    }

    override fun onApplicationProcessed(groupID: String, opUser: V2TIMGroupMemberInfo, isAgreeJoin: Boolean, opReason: String) {
        // Approved applications are not forwarded.
        if (!isAgreeJoin) {
            act.groupChatManager.onJoinRejected(groupID)
        }
    }

    override fun onReceiveRESTCustomData(groupID: String, customData: ByteArray) {
        // The raw bytes are handed on without decoding here.
        act.groupChatManager.onReceiveCustomMessage(groupID, customData)
    }
}
