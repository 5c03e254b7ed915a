/*
 * Listener for a login attempt on behalf of one group: success enters that group through the room
 * list controller.
 */
package com.quanetia.xindao.im.manage

import app.fragment.ResultListener
import com.quanetia.util.ToastUtils
import com.quanetia.xindao.entity.group.GroupInfoBean

internal class LoginCallback(
    private val vc: RoomListVC,
    private val bean: GroupInfoBean,
) : ResultListener {

    /**
     * Failure only shows a debug toast with the error code and message, and the group is not
     * entered.
     */
    override fun onError(module: String?, errCode: Int, errMsg: String?) {
        ToastUtils.showDebug("login_fail: $errCode $errMsg")
    }

    override fun onSuccess(data: Any?) {
        vc.enterGroup(bean)
    }
}
