/*
 * Runs JavaScript in the WebView that passes the body's measured height to App.resize; a null view
 * does nothing.
 */
package com.quanetia.xindao.article

import android.webkit.WebView
import kotlinx.coroutines.CoroutineScope

internal class WebViewResizeJs(private val view: WebView?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        view?.evaluateJavascript("javascript:App.resize(document.body.getBoundingClientRect().height)", null)
    }
}
