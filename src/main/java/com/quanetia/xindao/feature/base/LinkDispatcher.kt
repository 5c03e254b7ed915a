package com.quanetia.xindao.feature.base

import android.content.Context
import android.net.Uri
import com.alibaba.android.arouter.launcher.ARouter
import com.quanetia.xindao.route.path.WebRouter

/**
 * Opens a link from the server (a banner, a message, a web page's alert): a web address opens
 * in the app's web screen; any other link ("/group/page?key=value" or "xindao://jumpPage/group/page?key=value")
 * opens the app page of that route path, each query value handed to the page as a string extra. A link without a path
 * names no page and is dropped.
 */
object LinkDispatcher {

    fun dispatch(context: Context?, link: String?) {
        if (link.isNullOrBlank()) return
        dispatch(context, Uri.parse(link.trim()))
    }

    fun dispatch(context: Context?, uri: Uri?) {
        uri ?: return
        val scheme = uri.scheme?.lowercase()
        if (scheme == "http" || scheme == "https") {
            WebRouter.openWeb(context, uri.toString())
            return
        }
        if (uri.path.isNullOrEmpty() || uri.path == "/") return
        val postcard = ARouter.getInstance().build(uri)
        // ARouter itself hands on only the query keys its route table lists, and these list none
        uri.queryParameterNames.forEach { postcard.withString(it, uri.getQueryParameter(it)) }
        postcard.navigation(context)
    }

    fun openLink(context: Context?, link: String?) = dispatch(context, link)
}
