/*
 * The web view client that LightWebFragment hands to AgentWeb. Each override here only calls the
 * superclass, so URL loading and page-finished handling are exactly those of AgentWeb's
 * WebViewClient.
 */
package com.quanetia.xindao.feature.webapp

import android.webkit.WebResourceRequest
import android.webkit.WebView
import com.just.agentweb.WebViewClient

/**
 * Desc: Page Client
 */
internal class PageClient : WebViewClient() {

    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
        return super.shouldOverrideUrlLoading(view, request)
    }

    override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
        return super.shouldOverrideUrlLoading(view, url)
    }

    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
    }
}
