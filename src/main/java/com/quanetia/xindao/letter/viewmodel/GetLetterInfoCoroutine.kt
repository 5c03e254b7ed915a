/*
 * Wraps the letter-info request for one letter id as a suspend call on an HttpServiceManager.
 */
package com.quanetia.xindao.letter.viewmodel

import com.quanetia.xindao.feature.http.letterServiceView
import app.api.HttpServiceManager

internal class GetLetterInfoCoroutine(private val id: String) {
    suspend operator fun invoke(manager: HttpServiceManager) = manager.letterServiceView.getLetterInfo(id)
}
