/*
 * Turns push payloads into MessageBean and exposes push event streams, device tokens and home-menu
 * tip stores. All of them except rewardGetter are resolved from appDi by tag.
 */
package com.quanetia.xindao.route.util

import com.quanetia.cookielib.livedata.BaseLiveEvent
import com.quanetia.cookielib.livedata.LiveEventObservable as Live
import com.quanetia.cookielib.livedata.ValueLiveEvent as LiveValue
import com.quanetia.cookielib.livedata.Store
import com.quanetia.cookielib.orZero
import com.quanetia.xindao.entity.PushMessageBean
import com.quanetia.xindao.entity.message.MessageBean
import java.util.concurrent.CopyOnWriteArrayList
import org.kodein.di.instance

/**
 * Renamed because this function and the extension below compile to the same JVM signature.
 */
@JvmName("toMessageBeanOf")
fun toMessageBean(bean: PushMessageBean?) = bean.toMessageBean()

/**
 * The id is newMsgId when that is non-empty. Otherwise it is the msgId of the newMsgIds entry
 * whose deviceToken matches the current umeng token, or else 0. For example, an empty newMsgId and
 * a matching entry with msgId 42 give "42". A null bean gives the id "0".
 */
fun PushMessageBean?.toMessageBean() = MessageBean(
    category = this?.msgCategory.orZero(),
    id = this?.newMsgId.takeUnless { it.isNullOrEmpty() }
        ?: (this?.newMsgIds?.find { it.deviceToken == umengDeviceToken.value }?.msgId ?: 0).toString(),
    msgType = this?.msgType.orZero()
)

val pushEvent: Live<MessageBean> by appDi.instance(tag = "push_message")

/**
 * CopyOnWriteArrayList lets the tip lists be iterated while other threads change them.
 */
val homeMessageTips: Store<CopyOnWriteArrayList<String>> by appDi.instance(tag = "message_tips_home_menu")


val homeRsnMessageTips: Store<CopyOnWriteArrayList<String>> by appDi.instance(tag = "resonance_tips_home_menu")


val homeGroupMessageTips: Store<CopyOnWriteArrayList<String>> by appDi.instance(tag = "chat_group_tips_home_menu")

/**
 * Created locally on first access, not taken from appDi.
 */
val rewardGetter: BaseLiveEvent<String> by lazy { BaseLiveEvent<String>() }

val umengDeviceToken: LiveValue<String> by appDi.instance(tag = "umeng_device_token")

val extraDeviceToken: LiveValue<String> by appDi.instance(tag = "extra_device_token")
