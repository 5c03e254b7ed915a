package com.quanetia.xindao.route.page

import android.app.Activity
import android.content.Intent
import android.net.Uri
import com.alibaba.android.arouter.launcher.ARouter

/** Opens a link: a route path in the app, any other address in the browser. */
object LinkNavigator {
    fun open(activity: Activity, link: String) {
        if (link.startsWith("/")) {
            ARouter.getInstance().build(link).navigation(activity)
        } else {
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(link)))
        }
    }
}
