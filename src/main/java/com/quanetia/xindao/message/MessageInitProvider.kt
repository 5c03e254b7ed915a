/*
 * Looks up the message router by path through ARouter on every ready activity and casts the result
 * to IMessageRouter. The cast fails if that route is missing or has another type.
 */
package com.quanetia.xindao.message

import android.app.Activity
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.quanetia.xindao.route.InitProvider
import com.quanetia.xindao.route.router.IMessageRouter

/**
 * 消息模块的启动：每个页面就绪时经消息路由刷新各分类的新消息（未登录时不请求）。
 */
@Route(path = "/feature_message/init")
class MessageInitProvider : InitProvider() {

    override fun onActivityReady(activity: Activity) {
        (ARouter.getInstance().build("/message/router").navigation() as IMessageRouter).initFeature()
    }
}
