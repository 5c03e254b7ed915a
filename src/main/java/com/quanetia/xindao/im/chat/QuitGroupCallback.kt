/*
 * Passes the IM SDK's quit-group result to a ResultListener, with 1 on success, which tells it
 * apart from a dismissal's 0. On either outcome it then refreshes the manager for that group and
 * resets its provider.
 */
package com.quanetia.xindao.im.chat

import app.fragment.ResultListener
import com.tencent.imsdk.v2.V2TIMCallback

class QuitGroupCallback constructor(
            private val callBack: ResultListener,
            private val manager: GroupChatManager, private val groupId: String?
    ) : V2TIMCallback {

        override fun onSuccess() {
            callBack.onSuccess(1)
            manager.onGroupStateChanged(groupId)
            manager.provider?.reset()
        }

        override fun onError(code: Int, desc: String) {
            callBack.onError(GroupChatManager.tag, code, desc)
            manager.onGroupStateChanged(groupId)
            manager.provider?.reset()
        }
    }
