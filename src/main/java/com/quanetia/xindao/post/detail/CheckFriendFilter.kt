/*
 * Sends one word to the common service's friend-word check and returns the response, which may be
 * null.
 */
package com.quanetia.xindao.post.detail

import app.api.HttpServiceManager
import com.quanetia.xindao.entity.CheckWordBean
import com.quanetia.xindao.entity.ResponseEntity

suspend fun HttpServiceManager.checkFriendFilter(word: String): ResponseEntity<Any>? {
    return commonService.checkFriendWord(CheckWordBean(word))
}
