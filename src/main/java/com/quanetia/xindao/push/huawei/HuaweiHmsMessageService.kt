/*
 * Handles Huawei HMS push callbacks. A data message is logged with all its fields, and its payload
 * string is parsed from JSON into a PushMessageBean and handed to dispatchPushMessage. Each
 * non-empty new token is passed to the current push binding and then to reportToken. A null
 * message only logs an error.
 */
package com.quanetia.xindao.push.huawei

import android.content.Intent
import android.os.Bundle
import com.huawei.hms.push.HmsMessageService
import com.huawei.hms.push.RemoteMessage
import com.quanetia.cookielib.LogUtils
import com.quanetia.util.json.GsonHelper
import com.quanetia.xindao.entity.PushMessageBean
import com.quanetia.xindao.push.PushBindings
import com.quanetia.xindao.push.dispatchPushMessage
import com.quanetia.xindao.route.util.reportToken

class HuaweiHmsMessageService : HmsMessageService() {

    override fun onMessageReceived(message: RemoteMessage?) {
        LogUtils.logDebugCallerText("onMessageReceived is called")
        message?.let {
            val collapseKey = it.collapseKey
            val data = it.data
            val from = it.from
            val to = it.to
            val messageID = it.messageId
            val sendTime = it.sentTime
            val dataMap = it.dataOfMap
            val messageType = it.messageType
            val ttl = it.ttl
            val token = it.token
            LogUtils.logDebugCallerText(
                "msg=getCollapseKey: $collapseKey\n " +
                        "getData: $data\n " +
                        "getFrom: $from\n " +
                        "getTo: $to\n " +
                        "getMessageId: $messageID\n " +
                        "getSendTime: $sendTime\n " +
                        "getDataMap: $dataMap\n " +
                        "getMessageType: $messageType\n " +
                        "getTtl: $ttl\n " +
                        "getToken: $token"
            )
            // A null or empty payload skips parsing, so nothing is dispatched; a payload that
            // GsonHelper turns into null is dropped by the ?.run below.
            if (!data.isNullOrEmpty()) {
                val pushBean = GsonHelper.fromJson(data, PushMessageBean::class.java)
                pushBean?.run {
                    dispatchPushMessage(this)
                }
            }
        } ?: LogUtils.logErrorCaller("Received message entity is null!")
    }

    override fun onNewToken(token: String?) {
        LogUtils.logDebugCallerText("huawei_device_token = $token")

        // Null or empty tokens are neither bound nor reported, and binding always happens before
        // reporting.
        if (!token.isNullOrEmpty()) {
            PushBindings.getBinding().bind(token)
            reportToken(token)
        }
    }

    /**
     * The Bundle overload treats the token the same way as the single-argument one, but does not
     * log it and ignores the bundle.
     */
    override fun onNewToken(token: String?, bundle: Bundle?) {
        if (!token.isNullOrEmpty()) {
            PushBindings.getBinding().bind(token)
            reportToken(token)
        }
    }

    /**
     * Only forwards to the HmsMessageService implementation.
     */
    override fun handleIntentMessage(intent: Intent?) {
        super.handleIntentMessage(intent)
    }
}
