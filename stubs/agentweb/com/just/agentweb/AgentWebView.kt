// Stands in for AgentWeb's com.just.agentweb.AgentWebView (AgentWeb is not served by Maven Central):
// the framework's WebView.
package com.just.agentweb

import android.content.Context
import android.util.AttributeSet
import android.webkit.WebView

open class AgentWebView @JvmOverloads constructor(context: Context?, attrs: AttributeSet? = null) :
    WebView(context!!, attrs)
