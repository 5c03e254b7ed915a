package com.quanetia.xindao.article

import android.webkit.WebView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

internal class PageResizeLoop(private val view: WebView?) : suspend (CoroutineScope) -> Unit {
    /**
     * Asks the page for its height five times, 300 ms apart, on the main thread.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        val loopCount = 5
        for (index in 0 until loopCount) {
            // The delay comes before each request, so the first waits 300 ms and the last arrives
            // after 1.5 s.
            delay(300)
            withContext(Dispatchers.Main, WebViewResizeJs(view))
        }
    }
}
