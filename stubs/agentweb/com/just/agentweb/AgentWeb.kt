// Stands in for AgentWeb's com.just.agentweb.AgentWeb (AgentWeb is not served by Maven Central): puts
// a web view into a parent view, sets its clients, settings and JS alert handling, and gives the page's
// loader, lifecycle and back navigation. Built with the framework's WebView.
package com.just.agentweb

import android.view.ViewGroup
import android.webkit.JsResult
import android.webkit.WebView
import android.widget.FrameLayout
import androidx.fragment.app.Fragment

class AgentWeb private constructor(
    val webCreator: WebCreator,
    val agentWebSettings: IAgentWebSettings<*>?
) {
    val urlLoader = UrlLoader(webCreator.webView)
    val webLifeCycle = WebLifeCycle(webCreator.webView)

    /** Goes back in the page's history; false when there is none. */
    fun back(): Boolean {
        val webView = webCreator.webView
        if (!webView.canGoBack()) return false
        webView.goBack()
        return true
    }

    enum class SecurityType { DEFAULT_CHECK, STRICT_CHECK }

    /** The web view and the layout that holds it in the parent. */
    class WebCreator(val webView: WebView, val webParentLayout: FrameLayout)

    class UrlLoader(private val webView: WebView) {
        fun loadUrl(url: String) = webView.loadUrl(url)
    }

    class WebLifeCycle(private val webView: WebView) {
        fun onResume() {
            webView.onResume()
            webView.resumeTimers()
        }

        /**
         * This stub only pauses the web view. AgentWeb's own lifecycle also calls pauseTimers
         * here, the counterpart of the resumeTimers call in onResume.
         */
        fun onPause() {
            webView.onPause()
        }

        fun onDestroy() {
            (webView.parent as? ViewGroup)?.removeView(webView)
            webView.stopLoading()
            webView.destroy()
        }
    }

    class AgentBuilder internal constructor(private val fragment: Fragment) {
        private var parent: ViewGroup? = null
        private var index = -1
        private var layoutParams: ViewGroup.LayoutParams? = null
        private var webView: WebView? = null
        private var webViewClient: android.webkit.WebViewClient? = null
        private var chromeClient: android.webkit.WebChromeClient? = null
        private var uiController: AgentWebUIControllerImplBase? = null
        private var settings: IAgentWebSettings<*>? = null
        private var interceptUnknownUrl = false
        var securityType = SecurityType.DEFAULT_CHECK
            private set

        fun setAgentWebParent(parent: ViewGroup, index: Int, layoutParams: ViewGroup.LayoutParams) = apply {
            this.parent = parent
            this.index = index
            this.layoutParams = layoutParams
        }

        /** This stand-in draws no progress indicator. */
        fun closeIndicator() = this

        fun setWebView(webView: WebView?) = apply { this.webView = webView }

        fun setWebViewClient(client: android.webkit.WebViewClient?) = apply { webViewClient = client }

        fun setWebChromeClient(client: android.webkit.WebChromeClient?) = apply { chromeClient = client }

        fun interceptUnkownUrl() = apply { interceptUnknownUrl = true }

        fun setAgentWebUIController(controller: AgentWebUIControllerImplBase?) = apply { uiController = controller }

        fun setAgentWebWebSettings(settings: IAgentWebSettings<*>?) = apply { this.settings = settings }

        fun setSecurityType(type: SecurityType) = apply { securityType = type }

        fun createAgentWeb(): PreAgentWeb {
            val webView = webView ?: AgentWebView(fragment.requireContext())
            val holder = FrameLayout(webView.context).apply {
                addView(webView, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
            }
            val parent = requireNotNull(parent) { "setAgentWebParent first" }
            parent.addView(holder, index, layoutParams ?: ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
            val settings = (settings ?: AbsAgentWebSettings.getInstance()).toSetting(webView)
            val client = webViewClient ?: WebViewClient()
            (client as? WebViewClient)?.interceptUnknownUrl = interceptUnknownUrl
            webView.webViewClient = client
            webView.webChromeClient = ChromeClient(chromeClient ?: WebChromeClient(), uiController)
            return PreAgentWeb(AgentWeb(WebCreator(webView, holder), settings))
        }
    }

    /**
     * Passes the page's progress, title and alerts to the given client; an alert the client leaves
     * goes to the UI controller.
     */
    private class ChromeClient(
        private val client: android.webkit.WebChromeClient,
        private val uiController: AgentWebUIControllerImplBase?
    ) : android.webkit.WebChromeClient() {

        override fun onProgressChanged(view: WebView?, newProgress: Int) = client.onProgressChanged(view, newProgress)

        override fun onReceivedTitle(view: WebView?, title: String?) = client.onReceivedTitle(view, title)

        override fun onJsAlert(view: WebView?, url: String?, message: String?, result: JsResult?): Boolean {
            if (client.onJsAlert(view, url, message, result)) return true
            val controller = uiController ?: return false
            controller.onJsAlert(view, url, message)
            result?.confirm()
            return true
        }
    }

    class PreAgentWeb internal constructor(private val agentWeb: AgentWeb) {
        fun ready() = this

        /** Loads [url] when given. */
        fun go(url: String?): AgentWeb {
            if (!url.isNullOrEmpty()) agentWeb.urlLoader.loadUrl(url)
            return agentWeb
        }
    }

    companion object {
        @JvmStatic
        fun with(fragment: Fragment) = AgentBuilder(fragment)
    }
}
