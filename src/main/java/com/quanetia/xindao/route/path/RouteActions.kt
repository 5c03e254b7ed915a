package com.quanetia.xindao.route.path

import android.content.Context
import com.alibaba.android.arouter.facade.Postcard
import com.quanetia.xindao.route.navigation

/** Opens [path] from [context]; without a path, the home screen (/home/main). */
object RouteActions {
    const val home = "/home/main"

    fun open(context: Context?, path: String?, block: (Postcard.() -> Unit)? = null) =
        navigation(context, path ?: home, block)
}
