/*
 * Handles vivo push callbacks for notification clicks and registration ids. A click whose "ext"
 * parameter is missing or empty becomes a push bean via parseExtraMap and is routed with
 * routePushMessage. Otherwise "ext" is parsed as a WrapOfflineMessageBean and emitted on the
 * sticky event tagged push_im_click.
 */
package com.quanetia.xindao.push.vivo

import android.content.Context
import com.quanetia.cookielib.LogUtils
import com.quanetia.cookielib.livedata.BaseLiveEvent
import com.quanetia.cookielib.livedata.StickyLiveEvent
import com.quanetia.util.json.GsonHelper
import com.quanetia.xindao.entity.WrapOfflineMessageBean
import com.quanetia.xindao.push.parseExtraMap
import com.quanetia.xindao.push.routePushMessage
import com.quanetia.xindao.route.util.appKodein
import com.vivo.push.model.UPSNotificationMessage
import com.vivo.push.sdk.OpenClientPushMessageReceiver
import org.kodein.di.instance

class VivoPushMessageReceiver : OpenClientPushMessageReceiver() {

    override fun onNotificationMessageClicked(context: Context, message: UPSNotificationMessage) {
        LogUtils.logDebugCallerText("msg=$message")
        val ext = message.getParams()["ext"]
        if (ext.isNullOrEmpty()) {
            val pushBean = message.getParams().parseExtraMap()
            val link = pushBean.pushAttach?.pushLink
            if (link != null) {
                // The link is URL-decoded twice, so "%253A" first becomes "%3A" and then ":".
                pushBean.pushAttach?.pushLink = java.net.URLDecoder.decode(java.net.URLDecoder.decode(link, "UTF-8"), "UTF-8")
            }
            routePushMessage(pushBean)
        } else {
            try {
                val js = GsonHelper.fromJson(ext, WrapOfflineMessageBean::class.java)
                if (js != null && js.entity != null) {
                    // The event is looked up from appKodein on each click. It is emitted only when
                    // the payload parses with a non-null entity and the instance is a
                    // BaseLiveEvent.
                    val pushClick: StickyLiveEvent<WrapOfflineMessageBean> by appKodein.instance<StickyLiveEvent<WrapOfflineMessageBean>>(tag = "push_im_click")
                    (pushClick as? BaseLiveEvent<WrapOfflineMessageBean>)?.emit(js)
                }
            } catch (_: Exception) {
                // a malformed offline payload is ignored
            }
        }
    }

    override fun onReceiveRegId(context: Context, regId: String) {
        // The registration id is only logged here and is neither bound nor reported.
        LogUtils.logDebugCallerText("regId=$regId")
    }
}
