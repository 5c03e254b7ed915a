/*
 * Sends a like request for one letter id, passing the caller's type through unchanged.
 */
package com.quanetia.xindao.letter.viewmodel

import com.quanetia.xindao.feature.http.letterServiceView
import app.api.HttpServiceManager

internal class LikeLetterCoroutine(private val id: String, private val type: Int) {
    suspend operator fun invoke(manager: HttpServiceManager) = manager.letterServiceView.likeLetter(id, type)
}
