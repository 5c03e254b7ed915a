package com.quanetia.xindao.entity.island

import androidx.annotation.Keep

/** A request to join the chat group [groupId], with the user's [reason]. */
@Keep
data class GroupApplyBody(val groupId: String?, val reason: String?)
