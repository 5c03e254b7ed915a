/*
 * Logs the result of a group mark-as-read request under ChatManager's tag: success at debug level,
 * and any failure's code and description at error level.
 */
package com.quanetia.xindao.im.chat.base

import com.quanetia.xindao.im.utils.TUIKitLog
import com.tencent.imsdk.v2.V2TIMCallback

/**
 * Description: 标记群组消息已读回调
 */
class MarkGroupReadCallback : V2TIMCallback {
    override fun onSuccess() {
        TUIKitLog.d(ChatManager.TAG, "markGroupMessageAsRead success")
    }

    override fun onError(code: Int, desc: String) {
        TUIKitLog.e(ChatManager.TAG, "markGroupMessageAsRead failed, code = $code, desc = $desc")
    }
}
