/*
 * Callback that enters the held group only when the result is exactly true; false and null do
 * nothing.
 */
package com.quanetia.xindao.im.manage

import com.quanetia.xindao.entity.group.GroupInfoBean

internal class ResultHandler(
    private val vc: RoomListVC,
    private val bean: GroupInfoBean
) : (Boolean?) -> Unit {

    override fun invoke(result: Boolean?) {
        if (result == true) {
            vc.enterGroup(bean)
        }
    }
}
