package com.quanetia.xindao.im.chat

import com.tencent.imsdk.v2.V2TIMGroupMemberFullInfo
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMValueCallback

object ContactUtil {

    /** Loads the IM member info of [userIds] (none when null) in [groupId]. */
    fun getGroupMembersDetailInfo(
        groupId: String?,
        userIds: List<String>?,
        callback: V2TIMValueCallback<List<V2TIMGroupMemberFullInfo>>,
    ) {
        V2TIMManager.getGroupManager().getGroupMembersInfo(groupId, userIds.orEmpty(), callback)
    }
}
