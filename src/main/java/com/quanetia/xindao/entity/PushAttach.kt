package com.quanetia.xindao.entity

import androidx.annotation.Keep

/** A push's attachment (pushType 10): the link it opens, sent url-encoded twice. */
@Keep
data class PushAttach(
    var pushLink: String? = null,
)
