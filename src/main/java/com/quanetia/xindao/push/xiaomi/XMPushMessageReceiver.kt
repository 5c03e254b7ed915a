/*
 * Handles Xiaomi push callbacks for registration results, notification arrival and notification
 * clicks. Arrival and click both parse the JSON in the "pushMessage" extra into a PushMessageBean.
 * On arrival, dispatchPushMessage posts the bean, or a part of it, to one of the shared live
 * events on PushBindings. On click, the bean's link is decoded and handed to routePushMessage. If
 * there is no bean, the "ext" extra is parsed instead and posted to the Kodein-provided
 * "push_im_click" event.
 */
package com.quanetia.xindao.push.xiaomi

import android.content.Context
import android.text.TextUtils
import android.util.Log
import com.quanetia.cookielib.livedata.BaseLiveEvent
import com.quanetia.cookielib.livedata.StickyLiveEvent
import com.quanetia.util.json.GsonHelper
import com.quanetia.xindao.entity.PushMessageBean
import com.quanetia.xindao.entity.WrapOfflineMessageBean
import com.quanetia.xindao.entity.letter.LetterMsg
import com.quanetia.xindao.push.PushBindings
import com.quanetia.xindao.push.routePushMessage
import com.quanetia.xindao.route.util.getAppKodein
import com.quanetia.xindao.route.util.reportToken
import com.quanetia.xindao.route.util.toMessageBean
import com.xiaomi.mipush.sdk.MiPushCommandMessage
import com.xiaomi.mipush.sdk.MiPushMessage
import com.xiaomi.mipush.sdk.PushMessageReceiver
import java.net.URLDecoder
import java.util.Arrays
import org.kodein.di.instance

/**
 * Description:  小米推送广播接收和点击事件处理
 */
class XMPushMessageReceiver : PushMessageReceiver() {

    override fun onReceiveRegisterResult(context: Context, message: MiPushCommandMessage) {
        val command = message.command
        val cmdArgs = message.commandArguments
        // Only the first command argument is read, cast to String; a null or empty argument list
        // yields null.
        val cmdArg1 = if (cmdArgs != null && cmdArgs.size > 0) cmdArgs[0] as String else null
        // A registration id is kept only for the "register" command with result code 0, so failed
        // or other commands report and bind nothing.
        val regId = if ("register" == command && message.resultCode == 0L) cmdArg1 else null
        Log.e("MiPushBroadcastReceiver", "onReceiveRegisterResult" + Arrays.toString(arrayOf("regId", regId)))
        if (!TextUtils.isEmpty(regId)) {
            // The token is reported first, then bound; an empty or null id skips both.
            reportToken(regId!!)
            PushBindings.getBinding().bind(regId)
        }
    }

    /**
     * 通知到达
     */
    override fun onNotificationMessageArrived(context: Context?, message: MiPushMessage?) {
        super.onNotificationMessageArrived(context, message)
        val content = message?.extra?.get("pushMessage")
        val pushBean = GsonHelper.fromJson(content, PushMessageBean::class.java)
        pushBean?.let {
            dispatchPushMessage(it)
        }
    }

    /**
     * 分发推送消息
     */
    private fun dispatchPushMessage(pushMessage: PushMessageBean) {
        // Branch order decides the target event. Type "10" needs a non-null attachment. Type "8"
        // posts even without a letter. A message carrying both newFriend and newLetter posts only
        // the friendship event.
        when {
            "10" == pushMessage.pushType && null != pushMessage.pushAttach -> {
                PushBindings.pushAttachEvent.postValue(pushMessage.pushAttach)
            }
            "8" == pushMessage.pushType -> {
                // When a type "8" message has no letter, a LetterMsg with type -3 is posted so
                // observers still receive an event.
                PushBindings.letterEvent.postValue(pushMessage.newLetter ?: LetterMsg(type = -3))
            }
            null != pushMessage.newFriend -> {
                PushBindings.friendShipEvent.postValue(pushMessage.newFriend)
            }
            null != pushMessage.newLetter -> {
                PushBindings.letterEvent.postValue(pushMessage.newLetter)
            }
            else -> {
                PushBindings.messageEvent.postValue(toMessageBean(pushMessage))
            }
        }
    }

    /**
     * 消息点击
     */
    override fun onNotificationMessageClicked(context: Context, message: MiPushMessage) {
        val extra = message.extra;
        val pushMessage = GsonHelper.fromJson(extra["pushMessage"], PushMessageBean::class.java)
        // The link is decoded twice, so a doubly encoded "%252F" becomes "%2F" and then "/".
        pushMessage?.let { pushBean ->
            pushBean.pushAttach?.pushLink?.let { encodeLink ->
                pushBean.pushAttach?.pushLink = URLDecoder.decode(URLDecoder.decode(encodeLink, "UTF-8"), "UTF-8")
            }
            routePushMessage(pushBean)
            // Returning here keeps the "ext" fallback from running once a push bean was parsed.
            return
        }
        val extObeject = extra["ext"]
        // A missing or empty "ext" extra ends handling with nothing posted.
        if(TextUtils.isEmpty(extObeject)) return
        // Exceptions from parsing or from the Kodein lookup are caught and ignored, so a malformed
        // "ext" posts nothing.
        try {
            val bean = GsonHelper.fromJson(extObeject, WrapOfflineMessageBean::class.java)
            bean?.entity?.let {
                // Posting happens only when the wrapper has a non-null entity and the injected
                // event is a BaseLiveEvent; otherwise the safe cast yields null and nothing is
                // sent.
                val pushClick: StickyLiveEvent<WrapOfflineMessageBean> by getAppKodein().instance("push_im_click")
                (pushClick as? BaseLiveEvent<WrapOfflineMessageBean>)?.postValue(bean)
            }
        } catch (e: Exception) {
        }

    }

}
