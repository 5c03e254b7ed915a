/*
 * Passes the IM SDK's dismiss-group result to a ResultListener, with 0 on success. On either
 * outcome it then asks the manager to refresh that group and resets the manager's provider.
 */
package com.quanetia.xindao.im.chat

import app.fragment.ResultListener
import com.tencent.imsdk.v2.V2TIMCallback

class DismissGroupCallback constructor(
    private val callBack: ResultListener,
    private val manager: GroupChatManager, private val groupId: String?
) : V2TIMCallback {

    override fun onSuccess() {
        callBack.onSuccess(0)
        manager.onGroupStateChanged(groupId)
        manager.provider?.reset()
    }

    override fun onError(code: Int, desc: String) {
        callBack.onError(GroupChatManager.tag, code, desc)
        manager.onGroupStateChanged(groupId)
        manager.provider?.reset()
    }
}
