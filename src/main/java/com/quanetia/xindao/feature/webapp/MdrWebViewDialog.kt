/*
 * A full-screen DialogFragment that shows a web page described by an MdrWebViewConfig held in its
 * arguments. newInstance stores the url in the config and puts the config in the arguments, and
 * onCreate reads it back. onViewCreated falls back to a default config, styles the title bar and
 * the loading view from it, and may place a fragment in the title slot. It then builds an AgentWeb
 * view in fl_web around MdrWebViewClient, and loadPage sets cookies and headers before loading the
 * url. Back and the close button both go through close, and AgentWeb follows the fragment's
 * resume, pause and view destruction.
 */
package com.quanetia.xindao.feature.webapp

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.lifecycleScope
import com.just.agentweb.AgentWeb
import com.quanetia.xindao.feature.base.LinkDispatcher
import com.quanetia.xindao.feature.webapp.listener.WebViewListener
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * H5 页面弹窗: the page of [MdrWebViewConfig.url] under a title bar (close button, page title and the
 * config's title fragment, by default the share button), with a loading indicator while it loads.
 * MdrWebViewActivity shows its page in one.
 */
class MdrWebViewDialog : DialogFragment() {

    /**
     * Both hooks do nothing by default. Because onClose returns false by default, onDismiss still
     * runs its Activity-mode step.
     */
    open class DialogCallback {
        /** The dialog asks to be shown as an Activity instead. */
        open fun onRequestActivity() {
        }

        /** The dialog closed; true when the callback took care of what follows. */
        open fun onClose(): Boolean = false
    }

    /**
     * This is null until onCreate reads the arguments. onViewCreated replaces a null with a
     * default config.
     */
    var config: MdrWebViewConfig? = null
        private set

    /** The closing in progress, so a second close request does nothing. */
    var job: Job? = null

    /**
     * This is set in onViewCreated. It is null before then, or when the layout has no
     * tv_web_title.
     */
    var titleView: TextView? = null
        private set

    private var callback: DialogCallback? = null
    private var agentWeb: AgentWeb? = null
    private var loadingView: View? = null

    fun setDialogCallback(callback: DialogCallback) {
        this.callback = callback
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle has to run before onCreateDialog builds the dialog, or the theme is not
        // applied.
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Light_NoTitleBar_Fullscreen)
        config = arguments?.getParcelable(MdrWebViewActivity.KEY_CONFIG)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog = super.onCreateDialog(savedInstanceState).apply {
        // The listener sees both the down and the up event of every key, and only Back's ACTION_UP
        // is handled. Consuming that up event keeps the Dialog from running its own Back handling,
        // which would dismiss it without going through close.
        setOnKeyListener { _, keyCode, event ->
            if (keyCode != KeyEvent.KEYCODE_BACK || event.action != KeyEvent.ACTION_UP) return@setOnKeyListener false
            // Back walks the page history first, then closes.
            if (agentWeb?.back() != true) close()
            true
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.mdr_webapp_dialog_web, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The default is written back to config, so later reads in onShareClick and onDismiss see
        // the same object.
        val config = config ?: MdrWebViewConfig().also { config = it }
        val density = resources.displayMetrics.density
        // backgroundColor is used as a resource id, not as a color value.
        view.setBackgroundResource(config.backgroundColor)
        view.keepScreenOn = config.keepScreenOn
        // Sizes are in dp and toInt truncates. For example, a height of 45 at density 1.5 gives 67
        // px. The cast requires the parent to give margin layout params.
        view.findViewById<View>(R.id.fl_title_bar)?.apply {
            visibility = if (config.showTitleBar) View.VISIBLE else View.GONE
            layoutParams = (layoutParams as ViewGroup.MarginLayoutParams).apply {
                height = (config.titleBarHeight * density).toInt()
                topMargin = (config.titleBarMargin * density).toInt()
            }
        }
        view.findViewById<View>(R.id.iv_web_close)?.setOnClickListener { close() }
        titleView = view.findViewById(R.id.tv_web_title)
        loadingView = view.findViewById<View>(R.id.pb_web_loading)?.apply {
            visibility = if (config.showLoading) View.VISIBLE else View.GONE
        }
        // The fragment is placed only on a fresh view. After a restore, the child fragment manager
        // already holds it.
        if (savedInstanceState == null && !config.fragmentClassName.isNullOrEmpty()) {
            // instantiate throws when the named class can't be loaded or built.
            val fragment = childFragmentManager.fragmentFactory.instantiate(requireContext().classLoader, config.fragmentClassName)
            childFragmentManager.beginTransaction().replace(R.id.fl_title_slot, fragment).commit()
        }

        // Both a finished page and a page error hide the loading view. The other events are
        // ignored here.
        val client = MdrWebViewClient(requireActivity(), config)
        client.addListener(object : WebViewListener {
            override fun onFirstResourceLoaded() {
            }

            override fun onPageFinished() = hideLoading()

            override fun onPageLoadSuccess() {
            }

            override fun onPageError() = hideLoading()
        })
        // go(null) starts AgentWeb without a url. loadPage loads the page afterwards, so that
        // cookies and headers are in place first.
        val agentWeb = AgentWeb.with(this)
            .setAgentWebParent(view.findViewById<ViewGroup>(R.id.fl_web)!!, 0, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
            .closeIndicator()
            .setWebViewClient(client)
            .setWebChromeClient(DialogWebChromeClient(this))
            .setAgentWebUIController(JsAlertUiController(this))
            .createAgentWeb()
            .ready()
            .go(null)
        this.agentWeb = agentWeb
        loadPage(agentWeb, config)
    }

    private fun loadPage(agentWeb: AgentWeb, config: MdrWebViewConfig) {
        val url = config.url ?: return
        val cookieManager = CookieManager.getInstance()
        // Each pair becomes a "name=value" cookie for the page's url before loading, so the first
        // request already carries it.
        config.cookies?.forEach { (name, value) -> cookieManager.setCookie(url, "$name=$value") }
        // The extra headers are copied, so adding Referer doesn't change the config's map. A
        // configured referer replaces any "Referer" entry from extraHeaders.
        val headers = HashMap(config.extraHeaders ?: emptyMap())
        config.referer?.let { headers["Referer"] = it }
        agentWeb.webCreator.webView.loadUrl(url, headers)
    }

    fun hideLoading() {
        loadingView?.visibility = View.GONE
    }

    fun reload() {
        agentWeb?.webCreator?.webView?.reload()
    }

    /**
     * An alert whose message is a link (it has a scheme) opens that link; true when it did.
     */
    fun tryHandleJsAlert(message: String): Boolean {
        // A plain message such as "hello" has no scheme, so the method returns false. Anything
        // that parses with a scheme is handed to LinkDispatcher.
        if (Uri.parse(message).scheme.isNullOrEmpty()) return false
        LinkDispatcher.dispatch(activity, message)
        return true
    }

    /** Shares the page (title and url) through the system share sheet. */
    fun onShareClick() {
        val webView = agentWeb?.webCreator?.webView ?: return
        // The non-null parts are joined with a newline. The web view's current url comes before
        // the configured one, so a page reached through links shares where it is now. With no
        // title and no url, the text is empty.
        val text = listOfNotNull(webView.title, webView.url ?: config?.url).joinToString("\n")
        val intent = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text)
        startActivity(Intent.createChooser(intent, null))
    }

    private fun close() {
        // Once job is set, further Back presses and close taps stop here.
        if (job != null) return
        // lifecycleScope is cancelled when the fragment is destroyed, and that cancels a close
        // still running.
        job = lifecycleScope.launch { dismissDialogCoroutine() }
    }

    override fun onResume() {
        super.onResume()
        agentWeb?.webLifeCycle?.onResume()
    }

    override fun onPause() {
        agentWeb?.webLifeCycle?.onPause()
        super.onPause()
    }

    override fun onDestroyView() {
        // This destroys the web view together with the fragment's view and drops the reference.
        // After that, reload, onShareClick and the lifecycle forwarding do nothing.
        agentWeb?.webLifeCycle?.onDestroy()
        agentWeb = null
        super.onDestroyView()
    }

    /**
     * onClose runs on each dismissal, whatever caused it. With no callback set, the Activity-mode
     * step depends only on useActivity.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // In Activity mode the Activity goes with its page, unless the callback saw to it.
        if (callback?.onClose() != true && config?.useActivity == true) finishActivityCoroutine()
    }

    companion object {
        const val TAG = "MdrWebViewDialog"

        @JvmStatic
        fun newInstance(url: String?, config: MdrWebViewConfig): MdrWebViewDialog = MdrWebViewDialog().apply {
            // This writes into the config the caller passed in, so the caller's object changes
            // too.
            config.url = url
            arguments = Bundle().apply { putParcelable(MdrWebViewActivity.KEY_CONFIG, config) }
        }

        /**
         * Before a page loads: hands it the config's JS bridge values as cookies of its url.
         */
        @JvmStatic
        fun prepareForUrl(context: Context?, url: String?, jsBridges: Map<String, String>?) {
            // Nothing happens unless the context is non-null and both the url and the map are
            // non-empty. Each entry is set as a "name=value" cookie for the url.
            if (context == null || url.isNullOrEmpty() || jsBridges.isNullOrEmpty()) return
            val cookieManager = CookieManager.getInstance()
            jsBridges.forEach { (name, value) -> cookieManager.setCookie(url, "$name=$value") }
        }
    }
}
