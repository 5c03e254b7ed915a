/*
 * Message callback whose success and error handlers both do nothing, so both the result and any
 * error code are discarded.
 */
package com.quanetia.xindao.sail.make

import com.tencent.imsdk.v2.V2TIMMessage
import com.tencent.imsdk.v2.V2TIMValueCallback

class EmptyMessageCallback : V2TIMValueCallback<V2TIMMessage> {
    override fun onSuccess(message: V2TIMMessage?) {

    }

    override fun onError(code: Int, desc: String?) {

    }
}
