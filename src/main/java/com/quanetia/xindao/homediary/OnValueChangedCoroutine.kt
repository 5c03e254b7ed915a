package com.quanetia.xindao.homediary

import android.widget.TextView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

private suspend fun DiaryRcFrag.onValueChangedCoroutine() {
    delay(320L)
    // View properties must be set on the main thread, whatever thread resumes after the delay.
    withContext(Dispatchers.Main) {
        // The view may already be gone when the delay ends
        view?.findViewById<TextView>(R.id.tv_selected)?.alpha = 1f
    }
}
