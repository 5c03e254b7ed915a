package com.quanetia.xindao.entity.gift

import androidx.annotation.Keep
import com.quanetia.xindao.entity.user.UserInfoBean

/**
 * A warm gift (暖心礼物): as the store lists it (priceType 1 shells, 2 recharge coins; the
 * greetings offered for each receivedType) and as one sent or received (givenType, sender,
 * receiver, the greeting, when; status 3 once received).
 */
@Keep
data class WarmGiftBean(
    val id: String = "",
    val desc: String? = null,
    val priceType: Int? = null,
    val greetingTextList: List<GiftGreetingText>? = null,
    var givenType: Int = 0,
    var receivedType: Int? = null,
    var sender: UserInfoBean? = null,
    var receiver: UserInfoBean? = null,
    var greetingText: String? = null,
    var givenTime: Long? = null,
    var status: Int = 0,
)

/** The greetings a gift offers for one receivedType. */
@Keep
data class GiftGreetingText(
    val type: Int = 0,
    val greetingText: List<String>? = null,
)
