/*
 * Dismisses the popup on the main dispatcher and suspends the caller until the dismissal has run.
 */
package com.quanetia.xindao.im.chat.pray

import com.quanetia.xindao.im.chat.component.ActionPopup
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun popMenuRun(popup: ActionPopup) {
    withContext(Dispatchers.Main) {
        popup.dismiss()
    }
}
