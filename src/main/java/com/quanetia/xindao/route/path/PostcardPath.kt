/*
 * Opens the postcard main page through the route package's navigate helper.
 */
package com.quanetia.xindao.route.path

import com.quanetia.xindao.route.navigate

/**
 * 明信片页面路由
 */
object PostcardPath {

    const val main = "/postcard/main"

    // 明信片主页
    fun jumpMain() = navigate(main)
}
