/*
 * Logs the result of a one-to-one mark-as-read request under the ChatManager tag: success at debug
 * level, failure with its code and description at error level.
 */
package com.quanetia.xindao.im.chat.base

import com.quanetia.xindao.im.utils.TUIKitLog
import com.tencent.imsdk.v2.V2TIMCallback

/**
 * Description: 标记C2C消息已读回调
 */
class MarkC2CReadCallback : V2TIMCallback {

    override fun onSuccess() {
        TUIKitLog.d(ChatManager.TAG, "markC2CMessageAsRead setReadMessage success")
    }

    override fun onError(code: Int, desc: String) {
        TUIKitLog.e(ChatManager.TAG, "markC2CMessageAsRead setReadMessage failed, code = $code, desc = $desc")
    }
}
