/*
 * Receives Oppo pass-through data messages by extending DataMessageCallbackService; processMessage
 * runs the base handling, then logs the message at debug level.
 */
package com.quanetia.xindao.push.oppo

import android.content.Context
import com.heytap.msp.push.mode.DataMessage
import com.heytap.msp.push.service.DataMessageCallbackService
import timber.log.Timber

/**
 * <b>Note:</b>Oppo透传消息
 *
 * 接收透传消息需要继承DataMessageCallbackService
 */
class OppoDataService : DataMessageCallbackService() {

    override fun processMessage(context: Context?, message: DataMessage?) {
        super.processMessage(context, message)
        Timber.d("OppoDataService: ${message.toString()}")
    }

}
