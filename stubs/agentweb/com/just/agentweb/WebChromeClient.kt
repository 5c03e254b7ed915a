// Stands in for AgentWeb's com.just.agentweb.WebChromeClient (AgentWeb is not served by Maven Central):
// the framework's WebChromeClient; AgentWeb hands the JS alerts it leaves to its UI controller.
package com.just.agentweb

open class WebChromeClient : android.webkit.WebChromeClient()
