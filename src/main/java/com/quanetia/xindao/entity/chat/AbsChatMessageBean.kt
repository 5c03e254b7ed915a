package com.quanetia.xindao.entity.chat

import androidx.annotation.Keep
import com.quanetia.xindao.entity.user.BuddyMessageBean

/** An app message read from the IM, handed to the IMsgListeners by its kind. */
abstract class AbsChatMessageBean

/** A buddy's news: the buddy message the custom message carries. */
@Keep
data class IMBuddyMessageBean(val body: BuddyMessageBean) : AbsChatMessageBean()

/** The kind of this custom message, or null when no listener kind fits. */
fun IMMessageCustomBean.toChatMessageBean(): AbsChatMessageBean? = buddyMsgBody?.let { IMBuddyMessageBean(it) }
