// Stands in for AgentWeb's com.just.agentweb.IAgentWebSettings (AgentWeb is not served by Maven Central):
// applies settings to a web view and gives its WebSettings.
package com.just.agentweb

import android.webkit.WebSettings
import android.webkit.WebView

interface IAgentWebSettings<T : WebSettings> {

    val webSettings: T?

    fun toSetting(webView: WebView): IAgentWebSettings<*>
}
