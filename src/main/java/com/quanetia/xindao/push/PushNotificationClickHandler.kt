package com.quanetia.xindao.push

import android.content.Context
import com.umeng.message.UmengNotificationClickHandler
import com.umeng.message.entity.UMessage

/**
 * A tapped push notification: the app opens and the screen its message names is routed to.
 */
class PushNotificationClickHandler : UmengNotificationClickHandler() {
    override fun launchApp(context: Context?, msg: UMessage) {
        super.launchApp(context, msg)
        routePushMessage(msg.parseUMessage())
    }

    override fun dealWithCustomAction(context: Context?, msg: UMessage) {
        routePushMessage(msg.parseUMessage())
    }
}
