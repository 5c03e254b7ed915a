/*
 * Handles Umeng custom and notification messages the same way. Each callback runs the base
 * handling, logs the raw payload, then parses it with parseUMessage and sends it to
 * dispatchPushMessage, so both kinds share one dispatch path.
 */
package com.quanetia.xindao.push

import android.content.Context
import com.quanetia.cookielib.LogUtils
import com.umeng.message.UmengMessageHandler
import com.umeng.message.entity.UMessage

class PushMessageHandler : UmengMessageHandler() {

    // 用户自定义消息
    override fun dealWithCustomMessage(context: Context?, msg: UMessage) {
        super.dealWithCustomMessage(context, msg)
        LogUtils.logDebugCallerText("msg=${msg.raw}")
        dispatchPushMessage(msg.parseUMessage())
    }

    // 通知栏消息
    override fun dealWithNotificationMessage(context: Context?, msg: UMessage) {
        super.dealWithNotificationMessage(context, msg)
        LogUtils.logDebugCallerText("msg=${msg.raw}")
        dispatchPushMessage(msg.parseUMessage())
    }
}
