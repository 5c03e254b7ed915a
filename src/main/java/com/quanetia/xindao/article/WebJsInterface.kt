/*
 * Lets a web page resize its own container: page script calls resize with a content height, and
 * the native side sets that height on the AgentWeb parent layout and, when it is a View, on that
 * layout's parent too.
 */
package com.quanetia.xindao.article

import android.content.Context
import android.view.View
import android.webkit.JavascriptInterface
import com.just.agentweb.AgentWeb
import timber.log.Timber

class WebJsInterface(private val mAgent: AgentWeb, private val mContext: Context) {

    /**
     * Exposed to page JavaScript; bridge calls like this arrive off the UI thread, so the layout
     * work is posted to the view.
     */
    @JavascriptInterface
    fun resize(height: Float) {
        Timber.d("WebJsInterface_resize:: $height")
        val webParentLayout = mAgent.webCreator.webParentLayout
        webParentLayout.post {
            val parent = mAgent.webCreator.webParentLayout.parent
            val parentLayout = (if (parent is View) parent else null)
            // Converts the page height to pixels and adds 50 px; for example height 200 at density
            // 2.0 gives 200 × 2 + 50 = 450.
            val realHeight = (height * mContext.resources.displayMetrics.density + 50).toInt()
            // The parent is resized first so it can hold the taller web layout.
            if (parentLayout != null) {
                val parentLayoutParams = parentLayout.layoutParams.apply { this.height = realHeight }
                parentLayout.layoutParams = parentLayoutParams
            }
            val layoutParams = webParentLayout.layoutParams.apply { this.height = realHeight }
            webParentLayout.layoutParams = layoutParams
        }
    }
}
