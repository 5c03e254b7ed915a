// Stands in for AgentWeb's com.just.agentweb.WebViewClient (AgentWeb is not served by Maven Central):
// the framework's WebViewClient, which, once AgentWeb's interceptUnkownUrl() is on, keeps the page
// from opening urls that are not web, file, about or data urls.
package com.just.agentweb

import android.net.Uri
import android.webkit.WebResourceRequest
import android.webkit.WebView

open class WebViewClient : android.webkit.WebViewClient() {

    internal var interceptUnknownUrl = false

    private fun isUnknown(uri: Uri?): Boolean =
        interceptUnknownUrl && uri?.scheme?.lowercase() !in setOf("http", "https", "file", "about", "data")

    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean =
        isUnknown(request?.url) || super.shouldOverrideUrlLoading(view, request)

    @Deprecated("Deprecated in Java")
    override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean =
        isUnknown(url?.let { Uri.parse(it) }) || super.shouldOverrideUrlLoading(view, url)
}
