package com.quanetia.xindao.entity.group

import androidx.annotation.Keep

/** The groups whose state is asked for. */
@Keep
data class CheckGroupBody(
    val groupIds: List<String>,
)
