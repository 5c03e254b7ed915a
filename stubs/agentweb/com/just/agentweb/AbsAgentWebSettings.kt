// Stands in for AgentWeb's com.just.agentweb.AbsAgentWebSettings (AgentWeb is not served by Maven
// Central): the usual settings of a web page (JavaScript, DOM storage, wide viewport, no zoom
// controls, mixed content allowed).
package com.just.agentweb

import android.annotation.SuppressLint
import android.webkit.WebSettings
import android.webkit.WebView

open class AbsAgentWebSettings : IAgentWebSettings<WebSettings> {

    override var webSettings: WebSettings? = null
        protected set

    @SuppressLint("SetJavaScriptEnabled")
    override fun toSetting(webView: WebView): IAgentWebSettings<*> {
        webSettings = webView.settings.apply {
            javaScriptEnabled = true
            domStorageEnabled = true
            useWideViewPort = true
            loadWithOverviewMode = true
            setSupportZoom(true)
            builtInZoomControls = false
            defaultTextEncodingName = "utf-8"
            mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
            mediaPlaybackRequiresUserGesture = false
        }
        return this
    }

    companion object {
        @JvmStatic
        fun getInstance(): AbsAgentWebSettings = AbsAgentWebSettings()
    }
}
