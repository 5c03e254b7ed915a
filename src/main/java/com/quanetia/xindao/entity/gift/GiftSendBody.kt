package com.quanetia.xindao.entity.gift

import androidx.annotation.Keep

/** A gift to send: which gift, to whom (givenType, under alias names), with what greeting. */
@Keep
data class GiftSendBody(
    var id: String = "",
    var givenType: Int = 0,
    var receiverUuid: String = "",
    var senderAliasName: String? = null,
    var receiverAliasName: String? = null,
    var sailId: String? = null,
    var receivedType: Int = 0,
    var greetingText: String = "",
)
