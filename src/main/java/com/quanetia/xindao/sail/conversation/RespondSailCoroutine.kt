/*
 * Sends a response status for a sail by passing sailId and status to acceptSailing.
 */
package com.quanetia.xindao.sail.conversation

import com.quanetia.xindao.feature.http.sailServiceView
import app.api.HttpServiceManager

suspend fun HttpServiceManager.respondSail(sailId: String, status: Int) =
    sailServiceView.acceptSailing(sailId, status)
