/*
 * Fetches received letters using a fixed filter string. The invoke is a member extension, so a
 * caller needs this action and an HttpServiceManager both in scope as receivers.
 */
package com.quanetia.xindao.postcard

import com.quanetia.xindao.feature.http.letterServiceView
import com.quanetia.xindao.entity.ResponseEntity
import com.quanetia.xindao.entity.letter.ReceiveLetter
import app.api.HttpServiceManager

class GetLetterReceiveAction {
    suspend operator fun HttpServiceManager.invoke(): ResponseEntity<List<ReceiveLetter>>? {
        return letterServiceView.getLetterReceive("1,3,4")
    }
}
