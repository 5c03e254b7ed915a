package com.quanetia.xindao.entity.sail

import androidx.annotation.Keep

/** The conversation keys of the voyage list the user has. */
@Keep
data class SailCvsMapMeta(
    val maps: MutableList<String> = mutableListOf()
)
