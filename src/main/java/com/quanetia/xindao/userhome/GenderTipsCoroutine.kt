package com.quanetia.xindao.userhome

import android.view.ViewGroup
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

// Waits a moment, then fades the gender tips out on the main thread.
internal suspend fun ViewGroup.GenderTipsCoroutine() {
    delay(2600)
    // View changes must run on the main thread; if the coroutine is cancelled during the 2.6 s
    // delay, the fade never starts.
    withContext(Dispatchers.Main) {
        AnimateGroupCoroutine()
    }
}
