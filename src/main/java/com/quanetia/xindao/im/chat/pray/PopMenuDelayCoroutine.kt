package com.quanetia.xindao.im.chat.pray

import com.quanetia.xindao.im.chat.component.ActionPopup
import kotlinx.coroutines.delay

// Dismisses the popup on the main thread after 10 seconds.
internal suspend fun popMenuDelay(popup: ActionPopup) {
    // Cancelling the calling coroutine during this wait skips the dismissal.
    delay(10000L)
    popMenuRun(popup)
}
