package com.quanetia.xindao.entity.sail

import androidx.annotation.Keep

/** One entry of the server's voyage list: a voyage (sail), a group (type 1) or a group apply (type 3). */
@Keep
data class SailCvsDetailBean(
    val type: Int? = null,
    val sail: SailDetailBean? = null,
    val group: SailDetailBean? = null,
    val apply: SailDetailBean? = null
)
