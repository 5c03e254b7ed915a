/*
 * Requests one page of received letters. Type, page and size are fixed at construction and passed
 * unchanged to receiveLetter, so each page needs a new action.
 */
package com.quanetia.xindao.postcard

import com.quanetia.xindao.feature.http.letterServiceView
import com.quanetia.xindao.entity.ResponseEntity
import com.quanetia.xindao.entity.letter.LetterPageInfo
import app.api.HttpServiceManager

class ReceiveLetterAction(
    private val type: String,
    private val page: Int,
    private val size: Int
) {
    suspend operator fun HttpServiceManager.invoke(): ResponseEntity<LetterPageInfo>? =
        letterServiceView.receiveLetter(type, page, size)
}
