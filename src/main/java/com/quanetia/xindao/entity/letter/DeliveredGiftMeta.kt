package com.quanetia.xindao.entity.letter

import androidx.annotation.Keep

/** The gifts delivered to the user and not yet seen, newest first. */
@Keep
data class DeliveredGiftMeta(
    val list: MutableList<DeliveredGift>? = null,
)

/** A delivered gift: when it arrived. */
@Keep
data class DeliveredGift(
    val deliveryTime: Long? = null,
)
