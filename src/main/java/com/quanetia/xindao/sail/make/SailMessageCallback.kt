/*
 * Handles the outcome of sending a sail message. On success it broadcasts an IMSailEventBean on
 * the app-wide live event and then posts the pair of the view model's type and the sail to
 * makeSail. On error it posts only to makeSail.
 */
package com.quanetia.xindao.sail.make

import app.state.AppState
import com.quanetia.xindao.entity.chat.IMSailEventBean
import com.quanetia.xindao.entity.sail.SailDetailBean
import com.tencent.imsdk.v2.V2TIMMessage
import com.tencent.imsdk.v2.V2TIMValueCallback

class SailMessageCallback(
    private val sail: SailDetailBean,
    private val selfUuid: String,
    private val vm: ApplyVM
) : V2TIMValueCallback<V2TIMMessage> {

    override fun onSuccess(message: V2TIMMessage?) {
        // receiverId is null when otherUser returns null.
        AppState.liveEvent().post(
            IMSailEventBean(
                type = 1,
                sailingId = sail.id,
                sailingStatus = sail.status,
                sender = sail.selfUser(selfUuid),
                receiverId = sail.otherUser(selfUuid)?.uuid
            )
        )
        vm.makeSail.postValue(vm.type to sail)
    }

    override fun onError(code: Int, desc: String?) {
        // makeSail is posted in both cases, so its observers still run after a failed send, and
        // only the event broadcast is skipped.
        vm.makeSail.postValue(vm.type to sail)
    }
}
