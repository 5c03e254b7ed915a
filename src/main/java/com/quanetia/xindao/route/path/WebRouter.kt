package com.quanetia.xindao.route.path

import android.content.Context
import com.quanetia.xindao.feature.webapp.MdrWebViewActivity

/**
 * Opens a page of the web in the app's web screen (/feature_webapp/main). The callers use it
 * under several names; all open the url as it is.
 */
object WebRouter {

    fun openWeb(context: Context?, url: String) = context?.let { MdrWebViewActivity.show(it, url, null) }

    fun open(context: Context?, url: String) = openWeb(context, url)

    fun openUrl(context: Context?, url: String) = openWeb(context, url)

    fun navigate(context: Context?, url: String) = openWeb(context, url)
}
