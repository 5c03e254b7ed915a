/*
 * Wraps the worries-letter request, which takes no arguments, as a suspend call on an
 * HttpServiceManager.
 */
package com.quanetia.xindao.letter.viewmodel

import com.quanetia.xindao.feature.http.letterServiceView
import app.api.HttpServiceManager

internal class GetWorriesLetterCoroutine { suspend operator fun invoke(manager: HttpServiceManager) = manager.letterServiceView.getWorriesLetter()
}
