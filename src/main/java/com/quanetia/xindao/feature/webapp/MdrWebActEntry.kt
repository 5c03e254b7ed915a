/*
 * Opens a bundle's webUrl in MdrWebViewActivity, reading the fscn and httb query parameters to set
 * the title bar and status bar mode. A missing bundle or an empty URL opens nothing.
 */
package com.quanetia.xindao.feature.webapp

import android.content.Context
import android.net.Uri
import android.os.Bundle
import com.alibaba.android.arouter.facade.annotation.Route
import com.quanetia.cookielib.parseInt
import com.quanetia.xindao.route.router.JumpActRouter

/**
 * H5页面统一入口
 */
@Route(path = "/webapp/main")
class MdrWebActEntry : JumpActRouter() {

    override fun route(context: Context?, args: Bundle?) {
        if (args == null) return
        val url = args.getString("webUrl")
        if (url.isNullOrEmpty()) return
        var fscn = 0
        var httb = 0
        try {
            // '#' is escaped as %23 first so that a fragment does not hide later query parameters;
            // any exception here leaves both flags at 0.
            val parseUrl = Uri.parse(url.replace("#", "%23"))
            fscn = parseUrl.getQueryParameter("fscn").parseInt()
            httb = parseUrl.getQueryParameter("httb").parseInt()
        } catch (e: Exception) {
            // URL无法解析时使用默认值
        }
        val config = MdrWebViewConfig().apply {
            this.url = url
            showTitleBar = fscn != 1 && httb != 1   // fscn或httb等于1时不显示头部
            // statusBarMode receives the raw fscn value, so it is 0 when the URL could not be
            // parsed.
            statusBarMode = fscn
        }
        MdrWebViewActivity.showWithConfig(context, url, config, args)
    }

}
