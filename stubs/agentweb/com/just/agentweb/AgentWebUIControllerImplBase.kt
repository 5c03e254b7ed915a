// Stands in for AgentWeb's com.just.agentweb.AgentWebUIControllerImplBase (AgentWeb is not served by
// Maven Central): the page's JS alerts, shown in a plain AlertDialog.
package com.just.agentweb

import android.app.AlertDialog
import android.webkit.WebView

open class AgentWebUIControllerImplBase {

    open fun onJsAlert(view: WebView?, url: String?, message: String?) {
        val context = view?.context ?: return
        AlertDialog.Builder(context)
            .setMessage(message)
            .setPositiveButton(android.R.string.ok, null)
            .show()
    }
}
