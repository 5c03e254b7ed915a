/*
 * Chrome client that sends page alerts and titles to the owning web view dialog. A non-empty alert
 * that arrives while the dialog is attached goes to the dialog first. If the dialog handles it,
 * the JavaScript result is confirmed so the page can continue; otherwise the default alert runs.
 */
package com.quanetia.xindao.feature.webapp

import android.text.TextUtils
import android.webkit.JsResult
import android.webkit.WebView
import com.just.agentweb.WebChromeClient

class DialogWebChromeClient(private val dialog: MdrWebViewDialog) : WebChromeClient() {

    override fun onJsAlert(
        view: WebView,
        url: String,
        message: String,
        result: JsResult,
    ): Boolean {
        // A detached dialog or an empty message falls back to default handling.
        if (!dialog.isAdded || TextUtils.isEmpty(message)) {
            return super.onJsAlert(view, url, message, result)
        }
        return if (dialog.tryHandleJsAlert(message)) {
            result.confirm()
            true
        } else {
            super.onJsAlert(view, url, message, result)
        }
    }

    override fun onReceivedTitle(view: WebView, title: String) {
        super.onReceivedTitle(view, title)
        // Copies the page title into the dialog's title view, which must be non-null by this
        // point.
        dialog.titleView!!.text = title
    }

    override fun onProgressChanged(view: WebView, newProgress: Int) {
        super.onProgressChanged(view, newProgress)
    }
}
