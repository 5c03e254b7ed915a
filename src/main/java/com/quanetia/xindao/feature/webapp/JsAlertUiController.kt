/*
 * UI controller that passes non-empty JavaScript alert messages to the dialog, while empty ones
 * get the default alert UI.
 */
package com.quanetia.xindao.feature.webapp

import android.webkit.WebView
import com.just.agentweb.AgentWebUIControllerImplBase

class JsAlertUiController(private val dialog: MdrWebViewDialog) : AgentWebUIControllerImplBase() {


    override fun onJsAlert(view: WebView?, url: String?, message: String?) {
        if (message.isNullOrEmpty()) {
            super.onJsAlert(view, url, message)
            return
        }
        // The result is ignored, so the default alert never appears here.
        dialog.tryHandleJsAlert(message)
    }
}
