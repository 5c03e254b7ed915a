package com.quanetia.xindao.route.path

import android.content.Context
import com.alibaba.android.arouter.launcher.ARouter
import com.quanetia.xindao.feature.webapp.MdrWebViewConfig

/**
 * Opens a page of the web in the app's web screen (/feature_webapp/main, which reads its
 * MdrWebViewConfig under "key_config"). The callers use it under several names; all open the url
 * as it is.
 */
object WebRouter {

    fun openWeb(context: Context?, url: String) {
        ARouter.getInstance().build("/feature_webapp/main")
            .withParcelable("key_config", MdrWebViewConfig().apply { this.url = url })
            .navigation(context)
    }

    fun open(context: Context?, url: String) = openWeb(context, url)

    fun openUrl(context: Context?, url: String) = openWeb(context, url)

    fun navigate(context: Context?, url: String) = openWeb(context, url)
}
