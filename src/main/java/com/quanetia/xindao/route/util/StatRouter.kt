/*
 * Helpers that look up an IStatRouter through ARouter and delegate to it.
 */
package com.quanetia.xindao.route.util

import com.alibaba.android.arouter.launcher.ARouter
import com.quanetia.xindao.route.router.IStatRouter

/**
 * Any positive brandState counts as enabled.
 */
fun isStatEnabled(brand: String): Boolean = (ARouter.getInstance()
    .build("/feature_push/stat")
    .navigation() as IStatRouter)
    .brandState(brand) > 0

fun reportToken(token: String) = (ARouter.getInstance().build("/im/router").navigation() as IStatRouter)
    .saveToken(token)
