/*
 * Shows one web page in a fragment through AgentWeb, set up entirely from the fragment arguments:
 * the URL, whether to scroll under an enclosing CoordinatorLayout, whether back presses walk the
 * page history, and whether a progress bar is shown. The AgentWeb instance is built once a view
 * exists, and initRootView restyles its web view and loads the content URL. The fragment forwards
 * its lifecycle events to the web view. JavaScript alerts from the content's own origin become
 * in-app link dispatches. BackPressCallback reads the instance through getAgentWeb.
 */
package com.quanetia.xindao.feature.webapp

import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.FrameLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.annotation.Nullable
import com.alibaba.android.arouter.facade.annotation.Route
import com.google.android.material.appbar.AppBarLayout
import com.just.agentweb.AbsAgentWebSettings
import com.just.agentweb.AgentWeb
import com.just.agentweb.AgentWebUIControllerImplBase
import com.just.agentweb.AgentWebView
import com.just.agentweb.IAgentWebSettings
import com.just.agentweb.NestedScrollAgentWebView
import com.just.agentweb.WebChromeClient
import com.quanetia.cookielib.AppUtils
import com.quanetia.cookielib.async.SafeRunnable
import com.quanetia.ui.ViewClickBinder
import com.quanetia.xindao.feature.base.LinkDispatcher
import com.quanetia.xindao.feature.base.ui.frag.BaseFrag
import com.quanetia.xindao.route.path.WebRouter
import com.quanetia.xindao.route.router.base.SimpleFragmentProvider
import kotlinx.android.synthetic.main.mdr_webapp_frag_light_web.*
import timber.log.Timber

/**Common Web Fragment*/
open class LightWebFragment : BaseFrag() {

    /**
     * Created on first use, so it takes its initial enabled state from the "hookBack" argument,
     * which must already be set by then.
     */
    private val backCallback by lazy { BackPressCallback(this, shouldHookBack()) }

    /**
     * create web settings
     *
     * @return settings
     */
    @Nullable
    fun createWebSettings(): IAgentWebSettings<*>? = AbsAgentWebSettings.getInstance()

    /**
     * create ui controller
     *
     * @return webUiController
     */
    @Nullable
    private fun createUiController(): AgentWebUIControllerImplBase = object : AgentWebUIControllerImplBase() {
        // A non-empty alert from a page with the same origin as the content URL is routed as a
        // link instead of showing a dialog; any other alert shows the default dialog.
        override fun onJsAlert(view: WebView?, url: String?, message: String?) {
            if (TextUtils.isEmpty(message) || !isContentOrigin(url)) {
                super.onJsAlert(view, url, message)
            } else {
                LinkDispatcher.dispatch(activity, message)
            }
        }
    }

    private fun isContentOrigin(url: String?): Boolean {
        val contentUrl = getContentUrl() ?: return false
        if (url.isNullOrEmpty()) return false
        val page = Uri.parse(url)
        val content = Uri.parse(contentUrl)
        return page.host != null &&
            page.scheme.equals(content.scheme, ignoreCase = true) &&
            page.host.equals(content.host, ignoreCase = true) &&
            page.port == content.port
    }

    private fun getChromeClient() = object : WebChromeClient() {
        // With the "extras_style" argument false, progress is only logged and the bar is never
        // touched.
        override fun onProgressChanged(view: WebView?, newProgress: Int) {
            super.onProgressChanged(view, newProgress)
            Timber.d("onLoading:: $newProgress")
            if (!isShowLoading()) return
            if (newProgress < 100) {
                cpd_loading.show()
                setProgress2(newProgress)
            } else {
                setProgress2(newProgress)
                // Leaves the full bar visible for 260 ms before hiding it. SafeRunnable is tied to
                // this fragment.
                cpd_loading.postDelayed(SafeRunnable(this@LightWebFragment) {
                    cpd_loading.hide()
                }, 260L)
            }
        }
    }

    /**
     * The argument keys below default to: no URL, no CoordinatorLayout scrolling, no back hooking,
     * and a visible progress bar.
     */
    private fun getContentUrl() = arguments?.getString("webUrl")

    private fun isAppendExtras() = arguments?.getBoolean("extras_append") ?: false

    private fun shouldHookBack() = arguments?.getBoolean("hookBack") ?: false

    private fun isShowLoading() = arguments?.getBoolean("extras_style") ?: true

    private fun createWebViewClient() = PageClient()

    /**
     * Null until initAgentWeb builds it. It is replaced, not reused, when a rebuild is requested.
     */
    private var agentWeb: AgentWeb? = null

    override val layoutId: Int
        get() = R.layout.mdr_webapp_frag_light_web

    /**
     * Only when "extras_append" is set and a CoordinatorLayout encloses fl_root does the web view
     * become nested-scrolling with ScrollingViewBehavior, so it scrolls together with an
     * AppBarLayout. Otherwise it is a plain view filling a FrameLayout.
     */
    private fun buildAgentWeb(): AgentWeb {
        var coordinatorLayout: CoordinatorLayout? = null
        if (isAppendExtras()) {
            coordinatorLayout = findCoordinatorLayout(fl_root)
        }

        val layoutParams = if (coordinatorLayout != null) {
            CoordinatorLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT).apply {
                behavior = AppBarLayout.ScrollingViewBehavior()
            }
        } else {
            FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }

        val webView: AgentWebView = if (coordinatorLayout != null) {
            NestedScrollAgentWebView(context)
        } else {
            AgentWebView(context)
        }

        // go(null) only creates the view without loading anything; the content URL is loaded later
        // through loadUrl.
        return AgentWeb.with(this)
            .setAgentWebParent(fl_root, 0, layoutParams)
            .closeIndicator()
            .setWebView(webView)
            .setWebViewClient(createWebViewClient())
            .setWebChromeClient(getChromeClient())
            .interceptUnkownUrl()
            .setAgentWebUIController(createUiController())
            .setAgentWebWebSettings(createWebSettings())
            .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK)
            .createAgentWeb()
            .ready()
            .go(null)
    }

    /**
     * Checks fl_root itself first, then walks up through the parents. It stops with null at the
     * first ancestor that is not a ViewGroup.
     */
    private fun findCoordinatorLayout(view: View?): CoordinatorLayout? {
        if (view !is ViewGroup) {
            return null
        }
        if (view is CoordinatorLayout) {
            return view
        }
        return findCoordinatorLayout(view.parent as? View)
    }

    private fun setBackCallbackEnabled(enabled: Boolean) {
        backCallback.isEnabled = enabled
    }

    /**
     * Returns whether an instance exists afterwards. If the activity is not alive, nothing is
     * built and the current state is reported. If rebuild is false and an instance exists, that
     * instance is kept and the result is true.
     */
    private fun initAgentWeb(rebuild: Boolean): Boolean {
        if (!ViewClickBinder.isActivityAlive(activity) || (!rebuild && agentWeb != null)) {
            return agentWeb != null
        }
        // The previous instance is destroyed before being replaced, so its web view does not keep
        // running alongside the new one.
        this.agentWeb?.webLifeCycle?.onDestroy()
        val agentWeb = buildAgentWeb()
        // Adds an app tag with the version name to the user agent of each newly built instance.
        agentWeb.agentWebSettings?.webSettings?.let {
            it.userAgentString = it.userAgentString + " Xindao_Android_${AppUtils.getVersionName()}_"
        }
        this.agentWeb = agentWeb
        return true
    }

    override fun onViewCreatedHook(view: View, savedInstanceState: Bundle?) {
        super.onViewCreatedHook(view, savedInstanceState)
        initAgentWeb(true)
    }

    override fun onSavedStateRestored(savedInstanceState: Bundle?) {
        super.onSavedStateRestored(savedInstanceState)
        // Registering with this fragment as lifecycle owner ties the callback to the fragment's
        // lifecycle, so the dispatcher removes it when the fragment is destroyed.
        hostActivity.onBackPressedDispatcher.addCallback(this@LightWebFragment, backCallback)
    }

    override fun initRootView(rootView: View, savedInstanceState: Bundle?) {
        super.initRootView(rootView, savedInstanceState)
        // Reuses an instance already built from onViewCreatedHook and builds one only if none
        // exists.
        initAgentWeb(false)
        // A transparent background with no scrollbar lets the page blend into the fragment layout.
        agentWeb?.webCreator?.webView?.run {
            setLayerType(View.LAYER_TYPE_NONE, null)
            isVerticalScrollBarEnabled = false
            setBackgroundColor(Color.TRANSPARENT)
            background?.alpha = 0
        }

        // Re-applies the "hookBack" argument, because the lazy callback may have been created
        // earlier.
        setBackCallbackEnabled(shouldHookBack())
        loadUrl(getContentUrl())
    }

    override fun onResume() {
        agentWeb?.webLifeCycle?.onResume()
        super.onResume()
    }

    override fun hideKeyboard() {
        super.hideKeyboard()
        // reload the content url when the web view shows another page
        var reloadWebPage = false
        // This may build the instance here if none exists yet. A false result means no web view is
        // available, so nothing is loaded.
        if (initAgentWeb(false)) {
            // The comparison is on exact strings, so even a differently written form of the same
            // address, such as one with a trailing slash, causes a reload.
            if (agentWeb!!.webCreator?.webView?.url != getContentUrl()) {
                reloadWebPage = true
            }
        }
        if (reloadWebPage) {
            loadUrl(getContentUrl())
        }
    }

    override fun onPause() {
        agentWeb?.webLifeCycle?.onPause()
        super.onPause()
    }

    override fun onDestroy() {
        agentWeb?.webLifeCycle?.onDestroy()
        super.onDestroy()
    }

    private fun shouldInterceptUri(uri: Uri?): Boolean {
        val uriStr: String? = uri?.toString()
        if (uriStr.isNullOrEmpty() || getContentUrl() != uriStr) {
            WebRouter.navigate(activity, uriStr.orEmpty())
            return true
        }
        return false
    }

    /**
     * Does nothing if the URL is null or no AgentWeb instance exists yet.
     */
    private fun loadUrl(url: String?) {
        url ?: return
        agentWeb?.urlLoader?.loadUrl(url)
    }

    private fun setProgress2(progress: Int) {
        // The animated setProgress overload is only available from Android N onward, so older
        // versions set the value without animation.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            cpd_loading.setProgress(progress, true)
        } else {
            cpd_loading.setProgress(progress)
        }
    }

    /**
     * Registers this fragment under the route path so the router can create it from that path.
     */
    @Route(path = "/webapp/light_web")
    class Provider : SimpleFragmentProvider<LightWebFragment>(LightWebFragment::class.java)

    companion object {
        /**
         * Lets BackPressCallback read the private instance. The result is null before initAgentWeb
         * has built one.
         */
        @JvmStatic
        fun getAgentWeb(fragment: LightWebFragment) = fragment.agentWeb
    }
}
