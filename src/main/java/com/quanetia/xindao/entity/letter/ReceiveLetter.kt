package com.quanetia.xindao.entity.letter

import androidx.annotation.Keep
import com.quanetia.xindao.entity.user.UserInfoBean

/**
 * A letter on its way or arrived in the postcard box: who sent it, when it was sent and when it
 * arrives (ms), and the server's time when it was listed.
 */
@Keep
data class ReceiveLetter(
    val id: String? = null,
    val deliveryTime: Long = 0,
    val currentServerTime: Long = 0,
    val sendTime: Long = 0,
    val type: Int? = null,
    val sendUser: UserInfoBean? = null,
)
