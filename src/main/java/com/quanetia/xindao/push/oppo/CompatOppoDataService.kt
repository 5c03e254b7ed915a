/*
 * Receives pass-through data messages on the Oppo compatibility channel; processMessage keeps the
 * base class handling and only adds a debug log of the message.
 */
package com.quanetia.xindao.push.oppo

import android.content.Context
import com.heytap.msp.push.mode.DataMessage
import com.heytap.msp.push.service.CompatibleDataMessageCallbackService
import timber.log.Timber

/**
 * <b>Note:</b> Oppo 兼容通道的透传消息
 */
class CompatOppoDataService : CompatibleDataMessageCallbackService() {

    override fun processMessage(context: Context?, message: DataMessage?) {
        super.processMessage(context, message)
        Timber.d("OppoDataService: ${message.toString()}")
    }

}
