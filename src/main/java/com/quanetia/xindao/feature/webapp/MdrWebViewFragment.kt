/*
 * Shows a web page in a fragment, with pull-to-refresh and a loading spinner. In onViewCreated the
 * views are wired and the WebView configured, and rootView is stored. In onActivityCreated the
 * "webUrl" argument is read, any configured params are appended as a query string, and the load is
 * posted through rootView. Views are looked up by id through a cache that is emptied when the view
 * is destroyed. The chrome client uses load progress to show or hide the refresh spinner, and
 * refreshing reloads the WebView's current URL.
 */
package com.quanetia.xindao.feature.webapp

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import androidx.fragment.app.Fragment
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.alibaba.android.arouter.facade.annotation.Route
import com.quanetia.xindao.feature.webapp.listener.WebAppListener
import com.quanetia.xindao.route.router.base.FragmentProvider

open class MdrWebViewFragment : Fragment() {

    /**
     * Maps view ids to views found in the current view hierarchy.
     */
    private val viewCache = mutableMapOf<Int, View?>()
    /**
     * Kept so listeners can be attached to the client after it is installed.
     */
    private var webViewClient: MdrWebViewClient? = null
    private var listener: WebAppListener? = null

    /**
     * Router entry that builds the fragment; the params bundle becomes its arguments, which
     * readArguments reads "webUrl" from.
     */
    @Route(path = "/webapp/light_web")
    class Provider : FragmentProvider() {
        override fun createFragment(parent: Context, params: Bundle): Fragment {
            return MdrWebViewFragment().apply {
                arguments = params
            }
        }
    }

    private class NoOpListener : WebAppListener() {

        override fun onEvent() {
            // No Op
        }
    }

    private val config = MdrWebViewConfig()
    private lateinit var rootView: View

    /**
     * Null or empty URLs are ignored. The load is posted to rootView, so rootView must already be
     * set.
     */
    private fun loadUrl(url: String?) {
        if (url.isNullOrEmpty()) {
            return
        }
        rootView.post {
            val headers = config.extraHeaders
            // With non-empty extra headers the URL is loaded with them; otherwise it is loaded
            // plainly.
            if (!headers.isNullOrEmpty()) {
                findViewCached<WebView>(R.id.webView)?.apply {
                    loadUrl(url, headers)
                }
            } else {
                findViewCached<WebView>(R.id.webView)?.apply {
                    loadUrl(url)
                }
            }
        }
    }

    private fun buildUrlWithParams() {
        val params = config.params
        if (params != null) {
            val tempUrl: String = if (config.url.indexOf('?') > 0) {
                "${config.url}&" + toQueryString(params, "utf-8")
            } else {
                "${config.url}?" + toQueryString(params, "utf-8")
            }
           loadUrl(tempUrl)
        } else {
            loadUrl(config.url)
        }
    }

    private fun readArguments(view: View, savedInstanceState: Bundle?) {
        config.url = arguments?.getString("webUrl")
        buildUrlWithParams()
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun setupWebView() {
        // The !! throws if the layout has no webView.
        findViewCached<VivoCompatWebView>(R.id.webView)!!.apply {
            settings.apply {
                javaScriptEnabled = true
                allowFileAccess = true
                defaultTextEncodingName = "utf-8"
                domStorageEnabled = true
                setSupportZoom(true)
                builtInZoomControls = false
                savePassword = false
                mediaPlaybackRequiresUserGesture = false

                // Allow http images and media to load inside https pages
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
                }
                useWideViewPort = true
                loadWithOverviewMode = true
                // Pages receive the default user agent followed by " Xindao_Android".
                setUserAgentString("$userAgentString Xindao_Android")
            }
            scrollBarStyle = View.SCROLLBARS_OUTSIDE_OVERLAY
            requestFocus()
            // The client gets the host activity and the same config the URL was built from.
            val client = MdrWebViewClient(activity, config)
            this@MdrWebViewFragment.webViewClient = client
            setWebViewClient(client)
            setWebChromeClient(ProgressChromeClient())
            // Any set listener is added before the no-op one, so it is registered first.
            listener?.let { this@MdrWebViewFragment.webViewClient?.addListener(it) }
            this@MdrWebViewFragment.webViewClient?.addListener(NoOpListener())
        }
    }

    private fun initViews(view: View, savedInstanceState: Bundle?) {
        findViewCached<SwipeRefreshLayout>(R.id.swipe_layout)!!.apply {
            setOnRefreshListener {
                // Reloads whatever the WebView shows now, through loadUrl, so extra headers are
                // sent again. Before any page has loaded the URL is null and nothing happens.
                loadUrl(findViewCached<VivoCompatWebView>(R.id.webView)!!.url)
            }
        }

        setupWebView()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Runs after onViewCreated, so rootView is set before loadUrl posts to it.
        readArguments(rootView, savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.mdr_webapp_fragment_light_webview, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initViews(view, savedInstanceState)
        // initViews does not read rootView itself; the refresh listener reads it only when a
        // refresh happens.
        rootView = view
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Cleared so a recreated view never returns views from the destroyed hierarchy.
        clearViewCache()
    }

    fun clearViewCache() {
        viewCache.clear()
    }

    /**
     * A cached entry is returned directly. On a miss the id is looked up in the current view and a
     * non-null result is cached. Without a view, null is returned.
     */
    fun <T : View?> findViewCached(id: Int): T? {
        return viewCache[id] as? T ?: getView()?.run {
            findViewById<T?>(id)?.also { viewCache[id] = it }
        }
    }

    private inner class ProgressChromeClient : WebChromeClient() {

        override fun onProgressChanged(view: WebView, newProgress: Int) {
            super.onProgressChanged(view, newProgress)
            // Progress below 100 shows the spinner, set only if not already showing; progress 100
            // hides it. For example, 40 shows it and 100 clears it.
            if (newProgress < 100) {
                findViewCached<SwipeRefreshLayout>(R.id.swipe_layout)?.apply {
                    if (!isRefreshing) isRefreshing = true
                }
            } else {
                findViewCached<SwipeRefreshLayout>(R.id.swipe_layout)?.apply {
                    isRefreshing = false
                }
            }
        }
    }
}
