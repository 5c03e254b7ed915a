/*
 * Turns Umeng push payloads into PushMessageBean values and routes them to handlers and events
 * held by PushBindings.instance. Received messages go through parseUMessage, which reads the extra
 * map or, when that is empty, the custom JSON. They then go to dispatchPushMessage, which posts to
 * one event by the first matching case. Notification taps go through routePushMessage, which picks
 * wrapped, friendship, offline or plain-message handling. configurePushAgent installs the handlers
 * that start these paths.
 */
package com.quanetia.xindao.push

import com.quanetia.cookielib.LogUtils
import com.quanetia.util.json.GsonHelper
import com.quanetia.util.json.JsonTypeToken as GsonTypeToken
import com.quanetia.xindao.entity.PushAttach
import com.quanetia.xindao.entity.PushMessageBean
import com.quanetia.xindao.entity.PushMessageIdPair
import com.quanetia.xindao.entity.WrapOfflineMessageBean
import com.quanetia.xindao.entity.WrapPushMessageBean
import com.quanetia.xindao.entity.follow.FriendShip
import com.quanetia.xindao.entity.letter.ArticleMsg
import com.quanetia.xindao.entity.letter.ChallengeMsg
import com.quanetia.xindao.entity.letter.LetterMsg
import com.quanetia.xindao.entity.message.MessageBean
import com.quanetia.xindao.route.util.toMessageBean
import com.umeng.message.PushAgent
import com.umeng.message.entity.UMessage

/**
 * 分发收到的推送消息
 */
fun dispatchPushMessage(msg: PushMessageBean) {
    // Cases are checked in order and only the first match runs. A message with pushType "10" goes
    // to the attach handler even if it also carries a friend or letter. A gift posts its own
    // letter when present, and only falls back to LetterMsg(type = -3) when it has none.
    when {
        msg.pushType == "10" -> PushBindings.instance.pushAttachHandler.dispatch(msg.pushAttach)
        // 收到礼物
        msg.isGiftReceive -> PushBindings.instance.letterEvent.postValue(msg.newLetter ?: LetterMsg(type = -3))
        // 好友通知
        msg.newFriend != null -> PushBindings.instance.friendShipEvent.postValue(msg.newFriend)
        // 收到信件
        msg.newLetter != null -> PushBindings.instance.letterEvent.postValue(msg.newLetter)
        // 其它
        else -> PushBindings.instance.messageEvent.postValue(msg.toMessageBean())
    }
}

/**
 * With direct true the friendship goes straight to friendShipHandler. Otherwise it is wrapped in a
 * bean with pushType "2" and sent through wrappedPushHandler.
 */
fun openFriendShip(msg: FriendShip, direct: Boolean) {
    LogUtils.logDebugCallerText("doClick=FriendShip:${msg.type}")
    if (direct) {
        PushBindings.instance.friendShipHandler.handle(msg)
    } else {
        val bean = PushMessageBean(pushType = "2", newFriend = msg)
        dispatchWrappedMessage(WrapPushMessageBean(bean))
    }
}

fun openMessage(msg: MessageBean) {
    LogUtils.logDebugCallerText("doClick=MessageBean:${msg.category}")
    // Both a positive category and a non-empty id are needed for messageBeanHandler; category 3
    // with a null id, or category 0 with any id, goes to defaultMessageHandler.
    if (msg.category > 0 && !msg.id.isNullOrEmpty()) {
        PushBindings.instance.messageBeanHandler.handle(msg)
    } else {
        PushBindings.instance.defaultMessageHandler.handle(msg)
    }
}

fun handleOfflineMessage(msg: WrapOfflineMessageBean) {
    PushBindings.instance.offlineMessageHandler.handle(msg)
}

fun routePushMessage(msg: PushMessageBean?, skipHome: Boolean = false) {
    when {
        // A null msg has a null pushType, which is not in the set, so it falls through to the
        // later cases. skipHome is also passed as openFriendShip's direct flag, so true handles a
        // friendship at once.
        msg?.pushType in setOf("3", "4", "5", "6", "7", "8", "9", "10", "12") ->
            dispatchWrappedMessage(WrapPushMessageBean(msg, skipHome))
        // 好友通知
        msg?.newFriend != null -> openFriendShip(msg.newFriend!!, skipHome)
        // 离线
        msg?.imPushInfo != null -> handleOfflineMessage(msg.imPushInfo!!)
        // Only messages with no listed pushType, friend or offline info reach this point. With
        // skipHome false they are wrapped, even a null msg; with skipHome true they open as a
        // plain MessageBean.
        !skipHome -> dispatchWrappedMessage(WrapPushMessageBean(msg, skipHome))
        else -> openMessage(msg.toMessageBean())
    }
}

/**
 * PushMessageHandler, installed below, sends each received custom or notification message through
 * parseUMessage and dispatchPushMessage.
 */
fun configurePushAgent(agent: PushAgent) {
    // 自定义声音切换
    agent.setNotificationPlaySound(0)
    // 自定义闪光灯切换
    agent.setNotificationPlayLights(0)
    // 自定义震动切换
    agent.setNotificationPlayVibrate(0)

    // 前台不展示消息
    agent.setNotificaitonOnForeground(false)
    // 自定义通知点击处理
    agent.notificationClickHandler = PushNotificationClickHandler()
    // 自定义消息处理
    agent.messageHandler = PushMessageHandler()
    agent.resourcePackageName = "com.quanetia.xindao.push"

    agent.setPackageListenerEnable(false)
}

// Umeng push 6.0.1 (its stand-in in stubs/umengpush keeps its API) has no package listener, so there is nothing to switch.
private fun PushAgent.setPackageListenerEnable(enable: Boolean) = Unit

/**
 * Each key is read on its own, so a missing key leaves its field null. type and category use
 * toIntOrNull: "7" becomes 7, while "x" or an absent key becomes null.
 */
fun Map<String, String>.parseExtraMap(): PushMessageBean {
    val msgId = get("msgId")
    val type = get("type")
    val pushType = get("pushType")
    val pushAttach = GsonHelper.fromJson(get("pushAttach"), PushAttach::class.java)

    // An absent msgIds key is parsed as the empty JSON array text instead of null.
    val msgIdsJson = get("msgIds") ?: "[]"
    // The anonymous subclass keeps the generic List<PushMessageIdPair> type, which a plain class
    // literal cannot express.
    val msgIdsType = object : GsonTypeToken<List<PushMessageIdPair>>() {}.type
    val msgIds = GsonHelper.fromJsonType<List<PushMessageIdPair>>(msgIdsJson, msgIdsType)
    val category = get("category")

    val friend = GsonHelper.fromJson(get("friend"), FriendShip::class.java)
    val article = GsonHelper.fromJson(get("article"), ArticleMsg::class.java)
    val letter = GsonHelper.fromJson(get("letter"), LetterMsg::class.java)
    val challenge = GsonHelper.fromJson(get("challenge"), ChallengeMsg::class.java)

    return PushMessageBean(
        pushType = pushType,
        pushAttach = pushAttach,
        newMsgId = msgId,
        msgType = type?.toIntOrNull(),
        newMsgIds = msgIds,
        msgCategory = category?.toIntOrNull(),
        newFriend = friend,
        newLetter = letter,
        newArticle = article,
        newChallenge = challenge,
    )
}

/**
 * 解析UMessage消息
 */
fun UMessage?.parseUMessage(): PushMessageBean {
    // A null receiver and a null extra both become an empty map.
    val map = this?.extra ?: hashMapOf()
    // Custom JSON is tried only when extra is empty. If custom is also null or empty, the empty
    // map is parsed, giving a bean built from all-absent keys.
    if (map.isEmpty()) {
        // 没有extra时解析自定义消息
        val custom = this?.custom
        if (!custom.isNullOrEmpty()) {
            // A custom payload that parses to null yields a default PushMessageBean.
            return GsonHelper.fromJson(custom, PushMessageBean::class.java) ?: PushMessageBean()
        }
    }
    return map.parseExtraMap()
}

fun dispatchWrappedMessage(msg: WrapPushMessageBean) {
    PushBindings.instance.wrappedPushHandler.handle(msg)
}

/**
 * A null receiver still reaches toMessageBean, called on a null bean.
 */
fun UMessage?.parseMessageBean(): MessageBean = this?.parseUMessage().toMessageBean()
