/*
 * Handles a notification click from the Huawei vendor SDK. Each push field is read from the
 * intent's string extras, falling back to the same-named query parameter on the data URI, and the
 * JSON-valued fields are parsed into entities. All of them are packed into one PushMessageBean,
 * whose push link is URL-decoded twice, and the bean is passed to routePushMessage. The activity
 * shows nothing itself and closes 300 ms later.
 */
package com.quanetia.xindao.push.huawei

import android.os.Build
import android.os.Bundle
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import androidx.fragment.app.FragmentActivity
import com.quanetia.cookielib.DeviceUtils
import com.quanetia.cookielib.LogUtils
import com.quanetia.util.json.GsonHelper
import com.quanetia.util.json.GsonTypeToken
import com.quanetia.xindao.entity.PushAttach
import com.quanetia.xindao.entity.PushMessageBean
import com.quanetia.xindao.entity.PushMessageIdPair
import com.quanetia.xindao.entity.TreasurePushBean
import com.quanetia.xindao.entity.WrapOfflineMessageBean
import com.quanetia.xindao.entity.follow.FriendShip
import com.quanetia.xindao.entity.letter.ArticleMsg
import com.quanetia.xindao.entity.letter.ChallengeMsg
import com.quanetia.xindao.entity.letter.LetterMsg
import com.quanetia.xindao.push.routePushMessage

/**
 * <b>Note:</b> 处理华为厂商sdk通知点击跳转事件
 */
class HuaweiDeeplinkActivity : FragmentActivity() {

    /**
     * Passing 0, 0 removes the exit transition, so closing this routing-only screen plays no
     * animation.
     */
    override fun finish() {
        overridePendingTransition(0, 0)
        super.finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // installSplashScreen has to run before super.onCreate, and it is called only on Android
        // 12 (API 31) and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            installSplashScreen()
        }
        super.onCreate(savedInstanceState)
        val uri = intent?.data
        // Only the literal value "1" lets the ext extra below be read as an offline message; any
        // other value or a missing URI leaves extrasString null.
        val isInnerPush = uri?.getQueryParameter("im")

        // im=1 时 extras 中的 ext 为离线消息
        val extrasString = if ("1" == isInnerPush) intent?.extras?.get("ext")?.toString() else null

        // Intent extras take priority; the query parameter is used only when the extra is absent.
        val category = intent.getStringExtra("category") ?: intent.data?.getQueryParameter("category")
        val msgId = intent.getStringExtra("msgId") ?: intent.data?.getQueryParameter("msgId")
        val msgIds = intent.getStringExtra("msgIds") ?: intent.data?.getQueryParameter("msgIds")
        val type = intent.getStringExtra("type") ?: intent.data?.getQueryParameter("type")

        val pushType = intent.getStringExtra("pushType") ?: intent.data?.getQueryParameter("pushType")

        val pushAttachElement = intent.getStringExtra("pushAttach") ?: intent.data?.getQueryParameter("pushAttach")

        val friendJsonElement = intent.getStringExtra("friend")
        val treasureBoxJsonElement = intent.getStringExtra("treasure")
        val letterMsgJsonElement = intent.getStringExtra("letter")
        val articleMsgJsonElement = intent.getStringExtra("article")
        val challengeMsgJsonElement = intent.getStringExtra("challenge")

        val pushAttach = GsonHelper.fromJson(pushAttachElement, PushAttach::class.java)

        // An absent msgIds is replaced by "[]", so it parses into an empty list instead of passing
        // null.
        val messageIdPairs =
            GsonHelper.fromJsonType<List<PushMessageIdPair>>(
                msgIds ?: "[]",
                object : GsonTypeToken<List<PushMessageIdPair>>() {}.type
            )

        val friendMsg = GsonHelper.fromJson(friendJsonElement, FriendShip::class.java)
        val treasure = GsonHelper.fromJson(treasureBoxJsonElement, TreasurePushBean::class.java)
        val letterMsg = GsonHelper.fromJson(letterMsgJsonElement, LetterMsg::class.java)
        val articleMsg = GsonHelper.fromJson(articleMsgJsonElement, ArticleMsg::class.java)
        val challengeMsg = GsonHelper.fromJson(challengeMsgJsonElement, ChallengeMsg::class.java)

        // A failure while parsing ext is caught, so a malformed offline payload gives null extras
        // instead of crashing the launch.
        val extras = try {
            GsonHelper.getGson().fromJson(extrasString, WrapOfflineMessageBean::class.java)
        } catch (e: Exception) {
            null
        }

        // type and category arrive as strings; toIntOrNull turns "3" into 3 and a non-numeric or
        // missing value into null.
        val pushMessageBean = PushMessageBean(
            pushType,
            pushAttach,
            msgId,
            type?.toIntOrNull(),
            messageIdPairs,
            category?.toIntOrNull(),
            friendMsg,
            treasure,
            letterMsg,
            articleMsg,
            challengeMsg,
            extras
        )

        // 链接经过两次编码，需解码两次
        pushMessageBean.pushAttach?.pushLink?.let { pushLink ->
            pushMessageBean.pushAttach?.pushLink = java.net.URLDecoder.decode(
                java.net.URLDecoder.decode(
                    pushLink,
                    "UTF-8"
                ), "UTF-8"
            )
        }

        LogUtils.logDebugCallerText("deeplink:pushMessageBean $pushMessageBean")
        // onCreate already runs on the main thread, so runOnUiThread runs the routing immediately
        // rather than posting it.
        runOnUiThread {
            routePushMessage(pushMessageBean, true)
        }
        // 300ms 后关闭页面
        DeviceUtils.runDelayed(this, { finish() }, 300)
    }
}
