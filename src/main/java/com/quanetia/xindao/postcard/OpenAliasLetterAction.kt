/*
 * Calls openAliasLetter with two fixed arguments and returns the untyped response, which may be
 * null.
 */
package com.quanetia.xindao.postcard

import com.quanetia.xindao.feature.http.letterServiceView
import com.quanetia.xindao.entity.ResponseEntity
import app.api.HttpServiceManager

class OpenAliasLetterAction {
    suspend operator fun HttpServiceManager.invoke(): ResponseEntity<Any>? = letterServiceView.openAliasLetter(2, 1)
}
