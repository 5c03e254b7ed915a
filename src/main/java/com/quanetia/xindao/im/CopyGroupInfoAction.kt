/*
 * Copies the member list and member count from source onto target whenever invoked as a callback
 * receiving a group list.
 */
package com.quanetia.xindao.im

import com.quanetia.xindao.entity.group.GroupInfoBean

internal class CopyGroupInfoAction(
    private val target: GroupInfoBean,
    private val source: GroupInfoBean,
) : (List<GroupInfoBean>) -> Unit {

    override operator fun invoke(list: List<GroupInfoBean>) {
        target.memberList = source.memberList
        target.memberCount = source.memberCount
    }
}
