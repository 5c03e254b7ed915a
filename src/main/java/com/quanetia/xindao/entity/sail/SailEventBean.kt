package com.quanetia.xindao.entity.sail

import androidx.annotation.Keep

/** A memoir event (medal) of a scene; unlock 1: the user has met it; how many replies it has. */
@Keep
data class SailEventBean(
    val id: String? = null,
    val name: String? = null,
    val img: String? = null,
    val unlock: Int? = null,
    var replyCounter: Int = 0,
)
