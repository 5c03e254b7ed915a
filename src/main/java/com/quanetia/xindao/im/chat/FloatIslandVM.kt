package com.quanetia.xindao.im.chat

import com.quanetia.xindao.entity.chat.IMGroupRoleChangedBean
import com.quanetia.xindao.im.chat.base.ChatMember
import com.tencent.imsdk.v2.V2TIMGroupMemberFullInfo
import com.tencent.imsdk.v2.V2TIMValueCallback
import timber.log.Timber

/**
 * Des:
 *   viewmodel of a floating island
 * */
class FloatIslandVM : BaseRoomVM() {

    /**
     * get member info by keys and item [markDone] means it should inform data ready when
     * the first time of syncing data
     * */
    class GroupMembersCallback(
        private val keys: List<String>,
        private val viewModel: FloatIslandVM,
        private val markDone: Boolean,
    ) : V2TIMValueCallback<List<V2TIMGroupMemberFullInfo>> {

        /**
         * Work is driven by keys, or by the returned members when keys are empty, and then the
         * list refresh and done signal run.
         */
        override fun onSuccess(result: List<V2TIMGroupMemberFullInfo>?) = keys.ifEmpty {
            result?.mapNotNull { m -> m.userID }.orEmpty()
        }.forEach {
            val member = result?.find { member -> member.userID == it }
            // A key absent from the result loses its admin, owner and speaker entries but stays in
            // members().
            if (member == null) {
                // userId not found, remove local data of the user that might be removed
                viewModel.admins().value?.find { admin -> admin.userId == it }?.let { m ->
                    viewModel.admins().modify { remove(m) }
                }
                viewModel.owners().value?.find { owner -> owner.userId == it }?.let { m ->
                    viewModel.owners().modify { remove(m) }
                }
                viewModel.speakers().value?.find { speaking -> speaking.userId == it }?.let { m ->
                    viewModel.speakers().modify { remove(m) }
                }
                return@forEach
            }
            (viewModel.members().firstOrNull { m -> m.userId == it } ?: ChatMember().apply {
                viewModel.members().add(this)
            }).apply {
                updateFrom(member, this)
                // Re-dispatching lets observers of the current member see the updated fields.
                if (viewModel.currentMember().value?.userId == userId) {
                    viewModel.currentMember().update(this)
                }
            }.also {
                viewModel.updateMember(it)
            }
        }.also {
            viewModel.updateList(viewModel.members())
            if (markDone) viewModel.syncDone().emit(true)
        }

        override fun onError(code: Int, desc: String?) {
            Timber.d("$code $desc")
        }
    }

    /** Request to download all member info */
    fun reqGetGroupMembers(
        userIdList: List<String>? = null,
        markDone: Boolean = false,
    ) {
        ContactUtil.getGroupMembersDetailInfo(
            groupId,
            userIdList,
            GroupMembersCallback(userIdList ?: emptyList(), this, markDone)
        )
    }

    /**
     * handle the quit of [bean]
     * */
    fun handleQuit(bean: IMMemberBean) {
        // Role lists are cleared only for a user found in members().
        members().firstOrNull { it.userId == bean.userId }?.let { m ->
            members().remove(m)
            admins().value?.firstOrNull { a -> a.userId == m.userId }?.let { a ->
                admins().modify { remove(a) }
            }
            owners().value?.firstOrNull { o -> o.userId == m.userId }?.let { o ->
                owners().modify { remove(o) }
            }
            speakers().value?.firstOrNull { s -> s.userId == m.userId }?.let { s ->
                speakers().modify { remove(s) }
            }
        }
        updateList(members())
    }

    /**
     * handle the change of role by [bean] on the current member
     * */
    fun handleRoleChange(bean: IMGroupRoleChangedBean) {
        // The two updates overwrite both flags on every event: action 1 gives adminFlag 1 and
        // muteFlag 0, action 3 gives muteFlag 1 and adminFlag 0, and any other action clears both.
        currentMember().modify { this?.adminFlag = if (bean.action == 1) 1 else 0 }
        currentMember().modify { this?.muteFlag = if (bean.action == 3) 1 else 0 }
    }

    /** Request to add the member specified by [userID] to the speakers */
    fun reqAddSpeaker(userID: String, onCallback: (Boolean, String?) -> Unit) {
        master().sync(
            { onCallback(true, null) },
            { _: Int, msg: String -> onCallback(false, msg) },
            null,
            AddSpeaker(userID),
            IMCustomCode.IM_GROUP_ADD_SPEAKER.code
        )
        // The local speaker list changes right away and does not wait for the sync callback.
        members().find { m -> m.userId == userID }?.let { member ->
            speakers().modify {
                // add only if the member is not listed yet
                if (firstOrNull { s -> s.userId == member.userId } == null) add(member)
            }
        }
    }
}
