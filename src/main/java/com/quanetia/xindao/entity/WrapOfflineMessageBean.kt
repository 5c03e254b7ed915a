package com.quanetia.xindao.entity

import androidx.annotation.Keep

/** The offline push payload ("ext"): the chat message it announces. */
@Keep
data class WrapOfflineMessageBean(
    var entity: OfflineMessageBean? = null,
)
